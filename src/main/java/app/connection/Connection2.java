package app.connection;

import network.EndPoint;

/**
 * One transport connection as seen by the connection policy.
 */
public interface Connection2 {
    ConnectionStats getStats();

    EndPoint getEndPoint();

    void close(boolean force);

    void disconnect(String reason);

    void wakeup();

    boolean isIdle();

    int getId();
}
