/*
 * Transport protocols a request may use: QUIC or plain HTTP.
 */
package com.tencent.qqlive.modules.vb.networkservice.export;

/**
 * 协议类型
 *
 */
public enum VBNetworkProtocolType {
    QUIC,
    HTTP,
}
