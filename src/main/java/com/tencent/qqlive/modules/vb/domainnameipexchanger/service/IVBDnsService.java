package com.tencent.qqlive.modules.vb.domainnameipexchanger.service;

import com.tencent.raft.raftannotation.RService;

/**
 * Dns解析的接口服务
 */
@RService(process = "ALL", scope = "Singleton")
public interface IVBDnsService {
}
