/*
 * Delivers one load result to a LoadCallback. The caller sets the fields, then invoke turns
 * reportContext into a LoadSummary with ErrorConstants.toLoadError, builds a
 * PerformCompleteAction, and runs it through runWithLog under an onComplete label that carries the
 * outcome.
 */
package com.tencent.rdelivery.reshub.util

import cache.AppCacheHolder
import com.tencent.rdelivery.reshub.api.LoadCallback
import com.tencent.rdelivery.reshub.api.LoadStats
import com.tencent.rdelivery.reshub.report.ErrorConstants
import com.tencent.rdelivery.reshub.report.ErrorInfo

class DoUserCompleteAction : Function0<Unit> {

    lateinit var callback: LoadCallback

    var success: Boolean = false

    lateinit var result: LoadStats

    lateinit var reportContext: ErrorInfo

    override fun invoke() {
        // callback, result and reportContext are lateinit, so all three must be set before invoke
        // or these reads throw.
        val callbackTemp = callback
        val successTemp = success
        val resultTemp = result
        val errorTemp = ErrorConstants.toLoadError(this.reportContext)
        val task = PerformCompleteAction(callbackTemp, successTemp, resultTemp, errorTemp)
        val tipText = "onComplete($successTemp)"
        AppCacheHolder.runWithLog(tipText, task)
    }

}
