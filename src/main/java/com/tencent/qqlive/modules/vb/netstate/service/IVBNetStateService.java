/*
 * Empty network state service interface, a singleton in every process.
 */
package com.tencent.qqlive.modules.vb.netstate.service;

import com.tencent.raft.raftannotation.RService;

@RService(process = "ALL", scope = "Singleton")
public interface IVBNetStateService {
}
