package com.tencent.qqlive.modules.vb.pb.export;

/**
 * 网络传输协议类型
 * QUIC：quic传输
 * HTTP：http、https传输
 * FORCEQUIC：强制走quic通道
 */
public enum VBPBProtocolType {
    /**
     * FORCEQUIC differs from QUIC in that it asks for the quic channel to be forced.
     */
    QUIC, HTTP, FORCEQUIC;
}
