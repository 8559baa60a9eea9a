/*
 * Declares the network service contract, registered with RAFT as one singleton shared by all
 * processes. It covers sending plain and JSON requests, cancelling and checking them by id, and
 * listening for network-state and front/background changes. It also covers pushing per-domain NAC
 * configs and reading domain, address and operator data.
 */
package com.tencent.qqlive.modules.vb.networkservice.service;

import android.content.Context;

import com.tencent.qqlive.modules.vb.networkservice.export.VBNetworkState;
import com.tencent.raft.raftannotation.RService;

import java.util.List;
import java.util.Map;

import network.FrontBackgroundListener;
import network.NacConfig;
import network.NetworkRequest2;
import network.NetworkStateListener;
import network.RequestCallback;

@RService(process = "ALL", scope = "Singleton")
public interface IVBNetworkService {

    int getAutoIncrementId();

    String getClientV4Ip();

    String getClientV6Ip();

    List<String> getDomainList();

    VBNetworkState getNetworkState(Context context);

    int getOperatorType();

    String getServerDomain();

    boolean isRunning(int requestId);

    void registerFrontBackgroundListener(FrontBackgroundListener frontBackgroundListener);

    void registerNetworkStateListener(NetworkStateListener networkStateListener);

    void sendRequest(NetworkRequest2 networkRequest2, RequestCallback requestCallback,
            Map<String, String> map);

    void setNacList(Map<String, NacConfig> map);

    void setNacList(Map<String, NacConfig> map, boolean needDualRace);

    void unregisterFrontBackgroundListener(FrontBackgroundListener frontBackgroundListener);

    void unregisterNetworkStateListener(NetworkStateListener networkStateListener);

    void cancel(int requestId);

    /**
     * In the implementation shown, this differs from sendRequest only in that a non-null request
     * is marked with a JSON body content type first.
     */
    void sendJsonRequest(NetworkRequest2 networkRequest2, RequestCallback requestCallback,
            Map<String, String> map);

    void startMonitor();
}
