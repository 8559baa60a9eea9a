/*
 * Abstract settings the QUIC channel reads. A subclass supplies the switches, the interceptor and
 * the read timeout in milliseconds.
 */
package spi;

import okhttp3.Interceptor;

/**
 * Settings the QUIC channel reads.
 */
public abstract class AbsTransportSettings {
    public abstract boolean isH3UrlEnabled();

    public abstract boolean isQuicProbingEnabled();

    public abstract Interceptor getInterceptor();

    public abstract int getReadTimeoutMillis();

    public abstract boolean isRequestHeaderEnabled();
}
