/*
 * Carries a batch outcome to a BatchCallback. The caller sets the fields and then invokes; invoke
 * wraps them in a PerformBatchCompleteAction and hands it to AppCacheHolder.runWithLog.
 */
package com.tencent.rdelivery.reshub.util

import cache.AppCacheHolder
import com.tencent.rdelivery.reshub.api.BatchCallback
import com.tencent.rdelivery.reshub.api.LoadStats
import com.tencent.rdelivery.reshub.api.LoadSummary

class DoUserBatchCompleteAction : Function0<Unit> {

    /**
     * This must be set before invoke, since an unset value throws when it is read.
     */
    lateinit var callback: BatchCallback

    var success: Boolean = false

    /**
     * data and extras may stay null and are passed on unchanged.
     */
    var data: Map<String, LoadStats>? = null

    var extras: Map<String, LoadSummary>? = null

    override fun invoke() {
        // Runs the batch completion through runWithLog, labelled with its outcome.
        AppCacheHolder.runWithLog(
            "onBatchComplete($success)",
            PerformBatchCompleteAction(callback, success, data, extras)
        )
    }

}
