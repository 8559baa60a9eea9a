package com.tencent.qqlive.modules.vb.pb.impl;

/**
 * 网络传输协议类型
 * QUIC:Quic传输
 * HTTP:http/https传输
 */
public enum VBPBNetworkProtocolType {
    /**
     * Has no forced variant, unlike the exported VBPBProtocolType.
     */
    QUIC, HTTP;
}
