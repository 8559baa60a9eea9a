/*
 * Builds a heartbeat in queue 0 with type 1, no transaction and no retries; weight 0 keeps it out
 * of waitingCount.
 */
package transport;

/**
 * Keeps one connection alive; it goes out only on the connection it names.
 */
public class HeartbeatRequest extends HighwayRequest {
    public final boolean urgent;

    public HeartbeatRequest(int connId, boolean urgent) {
        super(null, "PicUp.Echo");
        this.connId = connId;
        this.urgent = urgent;
        this.queue = 0;
        this.type = 1;
        this.maxRetry = 0;
    }

    @Override
    public int waitingWeight() {
        return 0;
    }
}
