/*
 * Empty service interface, declared as a singleton in every process.
 */
package com.tencent.qqlive.modules.vb.netstate.export;

import com.tencent.raft.raftannotation.RService;

@RService(process = "ALL", scope = "Singleton")
public interface IVBNetInitConfig {
}
