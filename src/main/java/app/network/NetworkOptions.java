package app.network;

import okhttp3.Interceptor;

/**
 * Interface for accessing various network-related options.
 */
public interface NetworkOptions {

    /**
     * Returning null from getInterceptor means HttpClientFactory adds no extra interceptor.
     */
    boolean isTquicEnabled();

    boolean isRetryEnabled();

    Interceptor getInterceptor();

    int getTimeoutMillis();

    boolean isLogEnabled();
}
