/*
 * Empty interface annotated with RService, process ALL and Singleton scope; declares no methods.
 */
package com.tencent.ovbu.netprobeservice.service;

import com.tencent.raft.raftannotation.RService;

@RService(process = "ALL", scope = "Singleton")
public interface IVBNetProbeService {
}
