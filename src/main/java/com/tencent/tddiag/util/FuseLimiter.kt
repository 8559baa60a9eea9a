package com.tencent.tddiag.util

import android.content.Context
import java.util.concurrent.TimeUnit

/**
 * Upload fuse: failed uploads are recorded (kept in shared preferences) and once [limit] of them fall
 * within the window, further uploads are refused until old ones age out or an upload succeeds.
 */
internal class FuseLimiter(context: Context, name: String, val limit: Int, window: Long, unit: TimeUnit) {
    private val prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE)
    private val windowMillis = unit.toMillis(window)
    /**
     * The stored value is comma-separated millis. The empty string and any part that is not a
     * number are skipped, so an empty or damaged value gives fewer failures instead of an error.
     */
    private val failures = ArrayList<Long>(
        prefs.getString("failures", "")!!.split(',').mapNotNull { it.toLongOrNull() })

    val count: Int
        @Synchronized get() = failures.size

    /** Drops the failures that are out of the window at [now]. */
    @Synchronized
    fun record(now: Long) {
        // A failure exactly one window old counts as out. With a 60000 ms window and now = 100000,
        // every failure at or before 40000 is dropped.
        if (failures.removeAll { it <= now - windowMillis }) save()
    }

    /** A success resets the fuse; a failure is recorded. */
    @Synchronized
    fun release(success: Boolean) {
        // Failures are stamped with wall-clock time, so record must also be given
        // System.currentTimeMillis.
        if (success) failures.clear() else failures.add(System.currentTimeMillis())
        save()
    }

    private fun save() {
        // apply() writes to disk asynchronously.
        prefs.edit().putString("failures", failures.joinToString(",")).apply()
    }
}
