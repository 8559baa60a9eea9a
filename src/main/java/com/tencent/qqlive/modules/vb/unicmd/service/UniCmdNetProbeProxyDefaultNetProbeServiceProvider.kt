/*
 * Gives the default net-probe service: each invocation looks up the IVBNetProbeService registered
 * with RAFT.
 */
package com.tencent.qqlive.modules.vb.unicmd.service

import com.tencent.ovbu.netprobeservice.service.IVBNetProbeService
import com.tencent.raft.raftframework.RAFT

private object UniCmdNetProbeProxyDefaultNetProbeServiceProvider : () -> IVBNetProbeService {
    override fun invoke(): IVBNetProbeService {
        return RAFT.get(IVBNetProbeService::class.java)
    }
}
