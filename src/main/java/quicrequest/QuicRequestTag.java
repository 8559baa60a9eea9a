/*
 * Holds per-request QUIC call state. The id and client are fixed, and state, which starts as
 * Running, is volatile so a change made on one thread is seen by others.
 */
package quicrequest;

import com.tencent.qqlive.modules.vb.tquic.impl.VBTQUICRequestState;

import okhttp3.OkHttpClient;
import quicclient.QuicCancelHandle;

/**
 * Tag of a request sent over QUIC: its state, cancel handle and connection info.
 */
public class QuicRequestTag {
    public final long requestId;
    public final OkHttpClient client;
    public volatile VBTQUICRequestState state = VBTQUICRequestState.Running;
    public QuicCancelHandle cancelHandle;
    public Object connectionInfo;
    public boolean isProbe;

    public QuicRequestTag(long requestId, QuicCancelHandle cancelHandle, OkHttpClient client, Object connectionInfo) {
        this.requestId = requestId;
        this.cancelHandle = cancelHandle;
        this.client = client;
        this.connectionInfo = connectionInfo;
    }
}
