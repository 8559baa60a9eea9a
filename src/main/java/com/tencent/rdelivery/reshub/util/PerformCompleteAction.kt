/*
 * Calls onLoaded with the stored outcome, stats and summary on each invoke. All four values are
 * non-null. DoUserCompleteAction builds this action.
 */
package com.tencent.rdelivery.reshub.util

import com.tencent.rdelivery.reshub.api.LoadCallback
import com.tencent.rdelivery.reshub.api.LoadStats
import com.tencent.rdelivery.reshub.api.LoadSummary

class PerformCompleteAction(
    private val callback: LoadCallback,
    private val success: Boolean,
    private val result: LoadStats,
    private val summary: LoadSummary
) : Function0<Unit> {

    override fun invoke() {
        callback.onLoaded(success, result, summary)
    }
}
