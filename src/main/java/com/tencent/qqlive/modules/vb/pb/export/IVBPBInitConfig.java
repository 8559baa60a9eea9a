/*
 * Declares a singleton service, registered for all processes, that hands out the PB service
 * configuration.
 */
package com.tencent.qqlive.modules.vb.pb.export;

import com.tencent.qqlive.modules.vb.pb.impl.PbServiceConfig;
import com.tencent.raft.raftannotation.RService;

/**
 * 配置类
 */
@RService(scope = "Singleton", process = "ALL")
public interface IVBPBInitConfig {

    public PbServiceConfig getPbConfig();


}
