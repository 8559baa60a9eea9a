/*
 * Returns the IVBLogService registered with RAFT, looked up anew on each call to invoke.
 */
package com.tencent.qqlive.modules.vb.unicmd.service

import com.tencent.qqlive.modules.vb.log.IVBLogService
import com.tencent.raft.raftframework.RAFT

private object UniCmdLogProxyDefaultVbLogServiceProvider : () -> IVBLogService {
    override fun invoke(): IVBLogService {
        return RAFT.get(IVBLogService::class.java)
    }
}
