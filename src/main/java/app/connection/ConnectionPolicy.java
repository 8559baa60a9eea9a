package app.connection;

/**
 * What a connection asks of the connection manager that owns it.
 */
public interface ConnectionPolicy {
    void handleSuspendError(Object error);

    boolean hasNetwork();

    /**
     * The number of connections the manager currently holds.
     */
    int getConnectionCount();

    void wakeupConnectionToWrite(int requestCount, boolean urgentRequest);
}
