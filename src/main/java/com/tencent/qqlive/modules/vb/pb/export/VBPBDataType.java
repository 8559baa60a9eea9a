package com.tencent.qqlive.modules.vb.pb.export;

/**
 * 发送协议类型
 * DEF：默认
 * QMF：qmf
 * TRPC：trpc
 */
public enum VBPBDataType {
    /**
     * 默认协议类型
     */
    DEF(0),
    /**
     * QMF
     */
    QMF(1),
    /**
     * TRPC
     */
    TRPC(2);

    /**
     * Numeric code for the protocol; DEF=0, QMF=1, TRPC=2. Changing these values changes what
     * callers compare against.
     */
    public int value;

    private VBPBDataType(int value) {
        this.value = value;
    }
}
