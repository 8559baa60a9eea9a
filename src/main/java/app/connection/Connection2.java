/*
 * Contract through which the manager reads, wakes, suspends and closes a connection and gets its
 * stats and endpoint.
 */
package app.connection;

import transport.EndPoint;

public interface Connection2 {
    ConnectionStats getStats();

    EndPoint getEndPoint();

    void close(boolean force);

    void disconnect(String reason);

    void wakeup();

    boolean isIdle();

    int getId();

    int getConnectionCount();

    void setSuspended(boolean suspended);
}
