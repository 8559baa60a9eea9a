/*
 * Supplies the default thread service on demand: each call fetches the IVBThreadService registered
 * with RAFT.
 */
package com.tencent.qqlive.modules.vb.unicmd.service

import com.tencent.qqlive.modules.vb.threadservice.service.IVBThreadService
import com.tencent.raft.raftframework.RAFT

private object UniCmdExecutorProxyDefaultThreadServiceProvider : () -> IVBThreadService {
    override fun invoke(): IVBThreadService {
        return RAFT.get(IVBThreadService::class.java)
    }
}
