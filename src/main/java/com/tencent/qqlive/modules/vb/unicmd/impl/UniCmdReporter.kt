/*
 * Holds one request's report state: last report time, a pending coroutine job and two flags, plus
 * a shared counter starting at zero.
 */
package com.tencent.qqlive.modules.vb.unicmd.impl

import kotlinx.coroutines.Job
import java.util.concurrent.atomic.AtomicInteger

class UniCmdReporter : com.tencent.qqlive.modules.vb.unicmd.export.UniCmdRequestExtra {
    var lastReportTime: Long = 0
    var reportJob: Job? = null
    var hitReport = false
    var reported = false

    companion object {
        private val reportCounter = AtomicInteger(0)
    }
}
