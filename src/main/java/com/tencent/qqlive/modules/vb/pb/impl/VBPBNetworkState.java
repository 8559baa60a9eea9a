package com.tencent.qqlive.modules.vb.pb.impl;

/**
 * A disconnected network has its own value, kept apart from UNKNOWN.
 */
public enum VBPBNetworkState {
    NETWORK_STATE_UNKNOWN,//未知网络
    NETWORK_STATE_DISCONNECT,//网络断开
    NETWORK_STATE_2G,//2G网络
    NETWORK_STATE_3G,//3G网络
    NETWORK_STATE_4G,//4G网络
    NETWORK_STATE_5G,//5G网络
    NETWORK_STATE_WIFI;//wifi网络
}
