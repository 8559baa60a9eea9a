/*
 * Sends a status code to the callback, but only when the callback supports status updates.
 */
package com.tencent.rdelivery.reshub.util

import com.tencent.rdelivery.reshub.api.LoadCallback
import com.tencent.rdelivery.reshub.api.StatusCallback

class PerformStatusUpdateAction(
    private val callback: LoadCallback,
    private val status: Int
) : Function0<Unit> {

    override fun invoke() {
        // Only callbacks that also implement StatusCallback receive the status; for any other
        // LoadCallback, invoke does nothing.
        if (callback is StatusCallback) {
            callback.onStatusUpdate(status)
        }
    }
}
