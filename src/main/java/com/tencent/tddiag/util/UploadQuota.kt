package com.tencent.tddiag.util

/**
 * An amount (uploads or bytes) that may be used up to [limit]; a forced use is counted but never refused.
 */
internal class UploadQuota(private val limit: Long) {
    private var used = 0L

    @Synchronized
    fun tryConsume(amount: Long, force: Boolean): Boolean {
        // A forced use can push used past limit. After that, every unforced use is refused.
        if (!force && used + amount > limit) return false
        used += amount
        return true
    }

    fun tryAcquire(force: Boolean = false): Boolean = tryConsume(1, force)
}
