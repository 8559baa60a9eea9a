/*
 * Network layer used by the request code: domain list, URL, client IPv4 address, operator type,
 * sequential request ids, sending and cancelling requests, a state observer, monitoring and a
 * channel map.
 */
package com.tencent.qqlive.modules.vb.pb.impl;

import java.util.List;
import java.util.Map;

public interface NetworkInfoProvider {


    List<String> getDomainList();
    String getUrl();
    String getClientV4Ip();
    int getAutoIncrementId();

    void sendRequest(VBPBRequestConfig config, SessionCallback sessionCallback, Map<String, String> url);

    void setNetworkStateObserver(NetworkStateObserver stateObserver);

    void cancel(int requestId);

    void startMonitor();
    void setNacList(Map<String, PbChannelMap> channelMapHashMap);

    int getOperatorType();
}
