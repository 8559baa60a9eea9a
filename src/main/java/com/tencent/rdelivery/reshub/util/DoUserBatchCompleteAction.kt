package com.tencent.rdelivery.reshub.util

import cache.AppCacheHolder

class DoUserBatchCompleteAction : Function0<Unit> {

    override fun invoke() {
        // Runs the batch completion through runWithLog, labelled with its fixed false outcome.
        AppCacheHolder.runWithLog(
            "onBatchComplete(false)",
            PerformBatchCompleteAction(null, false, null, null)
        )
    }

}
