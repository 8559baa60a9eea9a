/*
 * Implements spi.EventBinder holding only the TransportContext; TransportServiceInitializer.init
 * installs it as LoggerHolder.binderImpl.
 */
package com.tencent.qqlive.modules.vb.transportservice.impl;

import spi.EventBinder;

public final class TransportBinder implements EventBinder {
    public final TransportContext transport;

    public TransportBinder(TransportContext transport) {
        this.transport = transport;
    }
}
