package com.tencent.qqlive.modules.vb.unicmd.impl

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class UniCmdHandler {
    private val hitReport: Boolean by lazy {
        UniCmdUtil.hitReport()
    }

    private val reportRatio: Int by lazy {
        UniCmdTabConfigProxy.uniCmdConfig.fullReportRatio
    }

    private var lastReportTime = 0L
    private var reportTriggered = false
    private var reported = false
    private var reportJob: Job? = null

    private fun generateDelayTask(): Job = AccountStore.getScope().launch {
        // A zero delay still suspends and checks cancellation, so a cancelled job stops here
        // before touching report state.
        delay(0L)

        if (isActive) {
            // Locks on the handler, not the coroutine, so the state fields change together with
            // other code locking the same instance.
            synchronized(this@UniCmdHandler) {
                lastReportTime = UniCmdClock.getElapsedSinceClassInit()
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
        AccountStore.getScope().launch {
            delay(retryInterval)
            // This assignment runs without the handler lock, unlike the writes inside the task
            // itself.
            reportJob = generateDelayTask()
        }
    }
}
