/*
 * Logs the start of a download for one resource each time it is invoked. The resource field must
 * be assigned first, because reading an unset lateinit property throws.
 */
package com.tencent.rdelivery.reshub.processor

import com.tencent.raft.standard.log.IRLog
import com.tencent.rdelivery.reshub.core.ResHubCore
import com.tencent.rdelivery.reshub.core.ResInfo
import java.util.Objects

class DownloadProcessorStartDownloadAction : Function0<Unit> {

    lateinit var resource: ResInfo

    override fun invoke() {
        val log: IRLog = ResHubCore.log
        Objects.requireNonNull(resource)
        log.i("DownloadProcessor", "Start downloading for ${resource.resId}")
    }
}
