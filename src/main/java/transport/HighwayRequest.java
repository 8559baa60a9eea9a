/*
 * The base request has no body or heads, so getBody, getSegHead and getLoginSigHead return null
 * unless a subclass overrides them. The state and the finished and canceled flags are atomics
 * since the channel, its timeout task and DisconnectTask set and read them.
 */
package transport;

import android.os.SystemClock;

import com.tencent.highway.protocol.CSDataHighwayHead;
import com.tencent.highway.transaction.TransactionTask;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One highway request. seq identifies it on the wire and matches its response; state is 3 once a
 * connection took it, 1 once written, 4 once answered.
 */
public class HighwayRequest {
    public static final AtomicInteger seqGenerator = new AtomicInteger(1);

    /**
     * seq is taken once at construction from a counter shared by all requests, so a resent request
     * keeps its seq; the first request made gets 1.
     */
    public final int seq = seqGenerator.getAndIncrement();
    public TransactionTask transaction;
    public String command;
    public String uin = "";
    public int commandId;
    public int transId;
    public int retryTimes;
    public int retryCount;
    public int maxRetry = 3;
    /** Queue of the channel: 0 heartbeats, 2 data. */
    public int queue = 2;
    /** 0 for data requests, 1 for heartbeats. */
    public int type;
    /**
     * Milliseconds that SendCallback.onAssigned waits before the timeout task resends, 30 s by
     * default.
     */
    public long timeout = 30000L;
    public int connId;
    public EndPoint endPoint;
    public ResponseCallback callback;
    public final AtomicInteger state = new AtomicInteger(0);
    public final AtomicBoolean finished = new AtomicBoolean(false);
    public final AtomicBoolean canceled = new AtomicBoolean(false);
    /**
     * Uptime since boot in ms, so wall-clock changes do not affect it.
     */
    public final long createTime = SystemClock.uptimeMillis();
    public long sendStartTime;
    public long sendCost;
    public int bodyLength;
    public int headerLength;

    public HighwayRequest(TransactionTask transaction, String command) {
        this.transaction = transaction;
        this.command = command;
        // Requests without a transaction, such as heartbeats, keep transId 0.
        if (transaction != null) {
            this.transId = transaction.transId;
        }
    }

    public byte[] getBody() {
        return null;
    }

    public CSDataHighwayHead.SegHead getSegHead() {
        return null;
    }

    public CSDataHighwayHead.LoginSigHead getLoginSigHead() {
        return null;
    }

    /** Requests that count as waiting for a connection. */
    public int waitingWeight() {
        return 1;
    }

    /** Written to the socket. */
    public void finish() {
        this.finished.set(true);
    }

    public void onResponse(HighwayChannel channel, UploadResponse response) {
    }

    /** An IPv4 address held in an int, lowest byte first. */
    public static String ipToString(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >>> 24) & 0xFF);
    }

    public String getReqInfo() {
        return getClass().getSimpleName() + " seq:" + seq + " cmd:" + command;
    }
}
