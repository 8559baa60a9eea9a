/*
 * Mutable counters and error details for one connection. errorType and errorMessage are the fields
 * handleSuspendError maps to a suspend type.
 */
package app.connection;

public class ConnectionStats {
    public long startTime;
    public long endTime;
    public long sentBytes;
    public long receivedBytes;
    public int sentCount;
    public int receivedCount;
    public int timeoutCount;
    public int retryCount;
    public int errorType;
    public String errorMessage;

    public ConnectionStats() {
        this.sentBytes = 0;
        this.receivedBytes = 0;
        this.sentCount = 0;
        this.receivedCount = 0;
        this.errorType = 0;
    }
}
