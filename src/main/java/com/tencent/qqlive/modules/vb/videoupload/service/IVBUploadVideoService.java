/*
 * RAFT singleton service contract for all processes, declaring no methods.
 */
package com.tencent.qqlive.modules.vb.videoupload.service;

import com.tencent.raft.raftannotation.RService;

@RService(process = "ALL", scope = "Singleton")
public interface IVBUploadVideoService {
}
