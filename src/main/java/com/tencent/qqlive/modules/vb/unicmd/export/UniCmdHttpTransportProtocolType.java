package com.tencent.qqlive.modules.vb.unicmd.export;

/**
 * Http传输协议类型，目前仅有 TCP/QUIC 类型
 * */
public enum UniCmdHttpTransportProtocolType {
    // TCP
    TCP(0),
    // QUIC
    QUIC(1);

    /**
     * Value is discarded; TCP and QUIC are only told apart by identity.
     */
    UniCmdHttpTransportProtocolType(int value) {
    }
}
