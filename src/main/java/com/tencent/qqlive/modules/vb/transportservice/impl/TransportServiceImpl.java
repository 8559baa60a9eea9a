/*
 * Implements TransportTag by holding a TransportContext; init stores an instance as the context's
 * serviceImpl.
 */
package com.tencent.qqlive.modules.vb.transportservice.impl;

public final class TransportServiceImpl implements TransportTag {
    public final TransportContext transport;

    public TransportServiceImpl(TransportContext transport) {
        this.transport = transport;
    }
}
