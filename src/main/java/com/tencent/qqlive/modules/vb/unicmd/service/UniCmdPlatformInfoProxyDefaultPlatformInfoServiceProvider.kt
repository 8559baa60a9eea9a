/*
 * Provides the default platform info service as a no-argument function that fetches
 * IVBPlatformInfoService from RAFT on every invocation.
 */
package com.tencent.qqlive.modules.vb.unicmd.service

import com.tencent.qqlive.modules.vb.platforminfo.service.IVBPlatformInfoService
import com.tencent.raft.raftframework.RAFT

private object UniCmdPlatformInfoProxyDefaultPlatformInfoServiceProvider : () -> IVBPlatformInfoService {
    override fun invoke(): IVBPlatformInfoService {
        return RAFT.get(IVBPlatformInfoService::class.java)
    }
}
