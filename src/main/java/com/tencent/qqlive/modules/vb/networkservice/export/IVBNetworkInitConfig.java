/*
 * Singleton service, present in every process, that supplies the configuration used to initialize
 * the network implementation.
 */
package com.tencent.qqlive.modules.vb.networkservice.export;

import com.tencent.qqlive.modules.vb.networkservice.impl.NetworkImplConfig;
import com.tencent.raft.raftannotation.RService;

@RService(process = "ALL", scope = "Singleton")
public interface IVBNetworkInitConfig {
    NetworkImplConfig getImplConfig();
}
