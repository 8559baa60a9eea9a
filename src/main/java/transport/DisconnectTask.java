/*
 * Walks pendingRequests and re-sends only those sent on connId, leaving heartbeats out because
 * they belong to that one connection; a cancelled request is taken out of pending but not sent
 * again.
 */
package transport;

import app.connection.BdhConnection;

/**
 * After a connection closed, its requests that got no answer are queued again for another one.
 */
public class DisconnectTask implements Runnable {
    public final HighwayChannel channel;
    public final int connId;
    public final BdhConnection connection;

    public DisconnectTask(HighwayChannel channel, int connId, BdhConnection connection) {
        this.channel = channel;
        this.connId = connId;
        this.connection = connection;
    }

    @Override
    public void run() {
        for (HighwayRequest request : channel.pendingRequests.values()) {
            if (request.connId == connId && !(request instanceof HeartbeatRequest)
                    && channel.pendingRequests.remove(request.seq) != null && !request.canceled.get()) {
                // Dropping the old timeout first stops it from re-sending the same request a
                // second time; callback must be a SendCallback here.
                channel.handler.removeCallbacks(((HighwayChannel.SendCallback) request.callback).timeoutTask);
                channel.send(request);
            }
        }
    }
}
