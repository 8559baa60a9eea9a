package com.tencent.qqlive.modules.vb.domainnameipexchanger.export;

import com.tencent.raft.raftannotation.RService;

/**
 * 域名IP转换器初始化
 */
@RService(process = "ALL", scope = "Singleton")
public interface IVBDomainNameIPExchangerInitConfig {
}
