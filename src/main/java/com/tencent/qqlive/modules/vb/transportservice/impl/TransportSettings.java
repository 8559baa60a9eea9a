/*
 * Supplies transport settings to the SPI. H3 URLs, QUIC probing and request headers all report
 * disabled, and the read timeout is 90000 ms (90 s). Each call to getInterceptor returns a new
 * RetryInterceptor. Every getter except getInterceptor first requires a non-null settings object
 * and throws NullPointerException otherwise.
 */
package com.tencent.qqlive.modules.vb.transportservice.impl;

import java.util.Objects;

import okhttp3.Interceptor;
import options.Assertions;
import spi.AbsTransportSettings;

/**
 * 传输服务SPI配置管理
 */
public final class TransportSettings extends AbsTransportSettings {

    public final Assertions settings;

    public TransportSettings(Assertions settings) {
        super();
        this.settings = settings;
    }

    @Override
    public boolean isH3UrlEnabled() {
        Objects.requireNonNull(settings);
        return false;
    }

    @Override
    public boolean isQuicProbingEnabled() {
        Objects.requireNonNull(settings);
        return false;
    }

    @Override
    public Interceptor getInterceptor() {
        return new RetryInterceptor();
    }

    @Override
    public int getReadTimeoutMillis() {
        Objects.requireNonNull(settings);
        return 90000;
    }

    @Override
    public boolean isRequestHeaderEnabled() {
        Objects.requireNonNull(settings);
        return false;
    }
}
