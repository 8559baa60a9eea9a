/*
 * Singleton service contract for all processes: exchange with an empty callback type, evict by URL
 * string, prefetch by domain string.
 */
package com.tencent.qqlive.modules.vb.domainnameipexchanger.service;

import com.tencent.raft.raftannotation.RService;

/**
 * 域名与ip交换服务
 */
@RService(process = "ALL", scope = "Singleton")
public interface IVBDomainNameIPExchanger {
    void exchange(ExchangeCallback callback);

    void evictDomain(String url);

    void prefetchIp(String domain);

    /**
     * 交换回调
     */
    interface ExchangeCallback {

    }
}
