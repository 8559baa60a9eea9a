/*
 * Protocol kinds whose toString gives a lowercase name, so QUIC prints as quic.
 */
package com.tencent.qqlive.modules.vb.transportservice.impl;

public enum VBTransportProtocolType {
    QUIC("quic"),
    HTTP("http");

    public final String value;
    VBTransportProtocolType(String protocolValue){
        value = protocolValue;
    }

    @Override
    public String toString() {
        return value;
    }

}
