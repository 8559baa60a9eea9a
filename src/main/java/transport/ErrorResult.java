package transport;

import app.connection.ConnectionStats;

/**
 * Why a request or a connection failed.
 */
public class ErrorResult {
    public final int code;
    public final String message;
    /**
     * The constructor does not set this, so it is null until assigned.
     */
    public ConnectionStats stats;

    public ErrorResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
