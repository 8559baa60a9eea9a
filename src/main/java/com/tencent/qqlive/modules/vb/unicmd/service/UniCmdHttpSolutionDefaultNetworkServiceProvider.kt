/*
 * Supplies the default network service lazily: every invoke asks RAFT for the registered
 * IVBNetworkService rather than holding a reference itself.
 */
package com.tencent.qqlive.modules.vb.unicmd.service

import com.tencent.qqlive.modules.vb.networkservice.service.IVBNetworkService
import com.tencent.raft.raftframework.RAFT

private object UniCmdHttpSolutionDefaultNetworkServiceProvider : () -> IVBNetworkService {
    override fun invoke(): IVBNetworkService {
        return RAFT.get(IVBNetworkService::class.java)
    }
}
