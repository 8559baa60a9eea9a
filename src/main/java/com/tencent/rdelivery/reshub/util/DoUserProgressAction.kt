/*
 * Forwards a status and a progress value to a LoadCallback, each through runWithLog. The status
 * update goes first when it is sent, and the progress update follows.
 */
package com.tencent.rdelivery.reshub.util

import cache.AppCacheHolder
import com.tencent.rdelivery.reshub.api.LoadCallback

class DoUserProgressAction : Function0<Unit> {

    /**
     * This must be set before invoke; an unset value throws.
     */
    lateinit var callback: LoadCallback

    var status: Int = 0

    var progress: Float = 0f

    override fun invoke() {
        // Statuses 6 and 3 get no status update, only the progress
        val durationHint = status == 6 || status == 3
        // For example, status 2 gives two calls, a status update and then a progress update, while
        // status 6 gives only the progress update.
        if (!durationHint) {
            AppCacheHolder.runWithLog(
                "onStatusUpdate($status)",
                PerformStatusUpdateAction(callback, status)
            )
        }
        AppCacheHolder.runWithLog(
            "onProgress($progress)",
            PerformProgressAction(callback, progress)
        )
    }

}
