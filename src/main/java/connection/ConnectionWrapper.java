package connection;

import app.network.RetryAndFollowUpInterceptor;

import okhttp3.OkHttpClient;

/**
 * The tag a QUIC request carries: the client whose redirect and retry rules apply, and the
 * follow-up interceptor that serves it.
 */
public class ConnectionWrapper {
    /**
     * Both fields start out null.
     */
    public OkHttpClient client;
    public RetryAndFollowUpInterceptor followUpInterceptor;
}
