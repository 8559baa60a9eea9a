/*
 * Passes one progress value to the callback's onProgress on each invoke.
 */
package com.tencent.rdelivery.reshub.util

import com.tencent.rdelivery.reshub.api.LoadCallback

class PerformProgressAction(
    private val callback: LoadCallback,
    private val progress: Float
) : Function0<Unit> {

    override fun invoke() {
        callback.onProgress(progress)
    }
}
