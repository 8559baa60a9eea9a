/*
 * send puts a request in its queue and counts it in waitingCount when its waitingWeight is
 * positive; wakeup hands that count to the connection manager. When a connection takes a request,
 * its SendCallback makes it pending and arms a timeout that re-queues it, while errors,
 * cancellation and closed connections take it out again. Queues and waitingCount are guarded by
 * the queues lock; pendingRequests is a concurrent map used without it.
 */
package transport;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.SparseArray;

import com.tencent.highway.transaction.TransactionTask;

import diag.logconfig.ConnManager;
import log.LoggerHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The engine's request queues: requests wait here (queue 0 heartbeats, 2 data) until a connection
 * takes one (ConnectionManager.pollRequest); sent ones wait in pendingRequests for their response
 * (highway.codec.Codec). Timed work runs on the channel's own thread.
 */
public class HighwayChannel {
    public final ConnManager connManager;
    public final Handler handler;
    public final AtomicBoolean running = new AtomicBoolean(false);
    public final AtomicBoolean ready = new AtomicBoolean(false);
    public final SparseArray<List<HighwayRequest>> queues = new SparseArray<>();
    public final ConcurrentHashMap<Integer, HighwayRequest> sentRequests = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<Integer, HighwayRequest> pendingRequests = new ConcurrentHashMap<>();
    public int waitingCount;

    public HighwayChannel(ConnManager connManager) {
        this.connManager = connManager;
        // Queues 0 to 2 always exist, so queues.get(request.queue) finds a list for any of those
        // numbers.
        for (int n = 0; n <= 2; n++) {
            queues.put(n, new ArrayList<>());
        }
        // Timeouts, heartbeats, delayed wakeups and transaction starts all run in order on this
        // one thread.
        HandlerThread thread = new HandlerThread("Highway-Channel");
        thread.start();
        this.handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // 1: responses were handled, so connections may send the next requests.
                wakeup();
            }
        };
    }

    public void prepare() {
        running.set(true);
        ready.set(true);
    }

    /** Engine events: 1 a transaction was submitted, 2 it was cancelled. */
    public void onEvent(int event, TransactionTask task) {
        if (event == 1) {
            handler.post(task::start);
        } else if (event == 2) {
            cancel(task);
        }
    }

    /** Drops the transaction's waiting requests and marks its sent ones as cancelled. */
    public void cancel(TransactionTask task) {
        synchronized (queues) {
            List<HighwayRequest> queue = queues.get(2);
            // Walks backwards so a removal shifts only entries already checked: in [a, b, c] with
            // b removed at n = 1, c moves to index 1, which was checked at n = 2.
            for (int n = queue.size() - 1; n >= 0; n--) {
                if (queue.get(n).transaction == task) {
                    queue.remove(n);
                    waitingCount--;
                }
            }
        }
        // Sent requests are only flagged; the timeout task and DisconnectTask see the flag and do
        // not send them again.
        for (HighwayRequest request : pendingRequests.values()) {
            if (request.transaction == task) {
                request.canceled.set(true);
            }
        }
    }

    public void send(HighwayRequest request) {
        synchronized (queues) {
            // A re-queued request starts over, with state 0 and not finished.
            request.state.set(0);
            request.finished.set(false);
            queues.get(request.queue).add(request);
            if (request.waitingWeight() > 0) {
                waitingCount++;
            }
        }
        wakeup();
    }

    /** Sends a request again, e.g. when the server allows a retry. */
    public void resend(HighwayRequest request) {
        request.retryTimes++;
        send(request);
    }

    public void wakeup() {
        int waiting;
        synchronized (queues) {
            waiting = waitingCount;
        }
        // The manager is called after the lock is released and only if something weighted waits;
        // two data requests and a heartbeat in the queues give waiting = 2.
        if (waiting > 0) {
            connManager.connectionManager.wakeupConnectionToWrite(waiting, false);
        }
    }

    public void scheduleHeartbeat(int connId, boolean urgent, boolean first, long delay) {
        handler.postDelayed(() -> {
            // The connection may have gone during the delay; then no heartbeat is queued.
            if (connManager.connectionManager.connections.containsKey(connId)) {
                send(new HeartbeatRequest(connId, urgent));
                // A heartbeat adds nothing to waitingCount, so send's own wakeup may not call the
                // manager; this connection is therefore woken directly.
                connManager.connectionManager.connections.get(connId).wakeup();
            }
        }, delay);
    }

    public void scheduleReconnect(long delay, boolean urgent) {
        handler.postDelayed(this::wakeup, delay);
    }

    /** Follows one request from the moment a connection takes it. */
    public class SendCallback implements ResponseCallback {
        public final HighwayRequest request;
        public final HighwayChannel channel = HighwayChannel.this;
        /** Sends the request again when it is not answered in time (unless its transaction was cancelled). */
        public final Runnable timeoutTask;

        public SendCallback(HighwayRequest request) {
            this.request = request;
            this.timeoutTask = () -> {
                LoggerHolder.warn("BDH_LOG", "request write timeout " + request.getReqInfo());
                // Leaving pendingRequests first means send re-queues it and a later onAssigned
                // makes it pending again under the same seq.
                pendingRequests.remove(request.seq);
                // a cancelled transaction's request is not sent again
                if (!request.canceled.get()) {
                    resend(request);
                }
            };
        }

        /**
         * Runs when a connection takes the request: connId lets DisconnectTask find it, seq keys
         * it in pendingRequests, and the timeout fires after request.timeout ms, 30000 by default.
         */
        public void onAssigned(int connId) {
            request.connId = connId;
            pendingRequests.put(request.seq, request);
            handler.postDelayed(timeoutTask, request.timeout);
        }

        @Override
        public void onError(ErrorResult error) {
            // Cancelling the timeout first keeps a failed request from being re-sent.
            handler.removeCallbacks(timeoutTask);
            pendingRequests.remove(request.seq);
            LoggerHolder.warn("BDH_LOG", "request failed " + error.code + " " + error.message + " " + request.getReqInfo());
            // Heartbeats carry no transaction, so only data requests report the error on.
            if (request.transaction != null) {
                request.transaction.onError(error.code, error.message, null, 0);
            }
        }

        /** After a resend, connections are woken once the delay has passed. */
        public void scheduleRetry(int code, long delay) {
            scheduleReconnect(delay, false);
        }
    }
}
