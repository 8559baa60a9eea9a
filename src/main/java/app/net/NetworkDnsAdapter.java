package app.net;

import java.util.concurrent.LinkedBlockingQueue;

import app.kv.KvBroadcastData;

/**
 * The queue of KV changes waiting to be broadcast.
 */
public class NetworkDnsAdapter {
    /**
     * Unbounded and thread-safe: adding never blocks, and a taker waits until a change arrives.
     */
    public final LinkedBlockingQueue<KvBroadcastData> queue = new LinkedBlockingQueue<>();
}
