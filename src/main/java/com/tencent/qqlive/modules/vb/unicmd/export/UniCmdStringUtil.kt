/*
 * Holds a network service that is looked up from RAFT on first access, not when the object loads.
 */
package com.tencent.qqlive.modules.vb.unicmd.export

import com.tencent.qqlive.modules.vb.networkservice.service.IVBNetworkService
import com.tencent.raft.raftframework.RAFT

object UniCmdStringUtil {
    private val networkService: IVBNetworkService by lazy {
        RAFT.get(IVBNetworkService::class.java)
    }
}
