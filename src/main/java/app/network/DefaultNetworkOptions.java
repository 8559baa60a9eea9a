/*
 * Fixed defaults for NetworkOptions: TQUIC, retry and logging off, and a 600000 ms (ten minute)
 * timeout.
 */
package app.network;

import okhttp3.Interceptor;

public class DefaultNetworkOptions implements NetworkOptions {

    public DefaultNetworkOptions() {
    }

    @Override
    public boolean isTquicEnabled() {
        return false;
    }


    @Override
    public boolean isRetryEnabled() {
        return false;
    }


    @Override
    public Interceptor getInterceptor() {
        // Null tells HttpClientFactory to add no extra interceptor.
        return null;
    }


    @Override
    public int getTimeoutMillis() {
        return 600000;
    }

    @Override
    public boolean isLogEnabled() {
        return false;
    }

}
