/*
 * Calls onBatchLoaded on the given callback with the outcome and both maps, which are passed
 * through unchanged and may be null.
 */
package com.tencent.rdelivery.reshub.util

import com.tencent.rdelivery.reshub.api.BatchCallback
import com.tencent.rdelivery.reshub.api.LoadStats
import com.tencent.rdelivery.reshub.api.LoadSummary

class PerformBatchCompleteAction(
    private val callback: BatchCallback?,
    private val success: Boolean,
    private val data: Map<String, LoadStats>?,
    private val extras: Map<String, LoadSummary>?
) : Function0<Unit> {

    override fun invoke() {
        // A null callback throws NullPointerException here because of the force unwrap.
        callback!!.onBatchLoaded(success, data, extras)
    }
}
