/*
 * RAFT singleton service for all processes that sends a command built from a request and its extra
 * data, returning an int result.
 */
package com.tencent.qqlive.modules.vb.unicmd.service;

import com.tencent.qqlive.modules.vb.unicmd.export.UniCmdRequestExtra;
import com.tencent.qqlive.modules.vb.unicmd.export.UniCmdRequest;
import com.tencent.raft.raftannotation.RService;

@RService(process = "ALL", scope = "Singleton")
public interface IVBUniCmdService {
    int sendCommand(UniCmdRequest uniCmdRequest, UniCmdRequestExtra uniCmdRequestExtra);
}
