/*
 * Tells an upload listener, when run, that the task failed with code -1.
 */
package com.tencent.tddiag.upload

import com.tencent.tddiag.protocol.UploadListener

class DuplicateTaskFailureRunnable(val listener: UploadListener) : Runnable {
    override fun run() {
        listener.onFailure(-1)
    }
}
