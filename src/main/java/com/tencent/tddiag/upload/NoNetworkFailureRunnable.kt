/*
 * Tells an upload listener, when run, of failure code 1; posted when no network is found.
 */
package com.tencent.tddiag.upload

import com.tencent.tddiag.protocol.UploadListener

class NoNetworkFailureRunnable(val listener: UploadListener) : Runnable {
    override fun run() {
        listener.onFailure(1)
    }
}
