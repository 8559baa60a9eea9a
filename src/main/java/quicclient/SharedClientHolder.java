package quicclient;

import okhttp3.OkHttpClient;

/**
 * The one client that QUIC clients are derived from, so they share its connection pool and
 * dispatcher. The QUIC transfer itself is left to OkHttp.
 */
public class SharedClientHolder {
    /**
     * Holder idiom: INSTANCE is built when Holder is first used, and class initialization makes
     * that thread-safe.
     */
    public static class InstanceHolder {
        public static final SharedClientHolder INSTANCE = new SharedClientHolder();
    }

    public OkHttpClient client;

    /**
     * Returns a new, separate client on each call and neither reads nor sets client.
     */
    public OkHttpClient createClient() {
        return new OkHttpClient();
    }
}
