package com.tencent.qqlive.modules.vb.unicmd.impl

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import netutils.AppCacheHolder

class UniCmdHandler {
    // The report sampling values (hitReport, reportRatio from the UniCmd config), which nothing here read, are left
    // out: their helper and config are in no file of the tree.

    private var lastReportTime = 0L
    private var reportTriggered = false
    private var reported = false
    private var reportJob: Job? = null

    private fun generateDelayTask(): Job = AppCacheHolder.coroutineScope.launch {
        // A zero delay still suspends and checks cancellation, so a cancelled job stops here
        // before touching report state.
        delay(0L)

        if (isActive) {
            // Locks on the handler, not the coroutine, so the state fields change together with
            // other code locking the same instance.
            synchronized(this@UniCmdHandler) {
                lastReportTime = UniCmdClock.elapsedSince(UniCmdClock.startElapsedRealtime)
                val alreadyReported = reported
                // Cleared even when already reported, so a later retry can schedule a fresh job.
                reportJob = null
                if (!alreadyReported) {
                    reportTriggered = true
                }
            }
        }
    }

    fun retryDelayRequest(retryInterval: Long) {
        AppCacheHolder.coroutineScope.launch {
            delay(retryInterval)
            // This assignment runs without the handler lock, unlike the writes inside the task
            // itself.
            reportJob = generateDelayTask()
        }
    }
}
