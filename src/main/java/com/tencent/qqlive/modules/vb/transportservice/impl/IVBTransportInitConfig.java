/*
 * Service contract, annotated as a singleton for all processes, that returns the transport
 * configuration.
 */
package com.tencent.qqlive.modules.vb.transportservice.impl;

import com.tencent.raft.raftannotation.RService;

@RService(scope = "Singleton", process = "ALL")
public interface IVBTransportInitConfig {
  TransportContext getConfig();
}
