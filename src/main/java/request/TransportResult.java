package request;

/**
 * Outcome of one transport request: code 0 is success, a positive code is the HTTP status, a
 * negative one an error code (see ErrorCodeMapper).
 */
public class TransportResult {
    public int code;
    public boolean connectError;
    public String message;
    public Throwable exception;
    /**
     * Not set by the constructor, so they stay null until filled in.
     */
    public String signCode;
    public String detail;

    public TransportResult(int code, boolean connectError, String message, Throwable exception) {
        this.code = code;
        this.connectError = connectError;
        this.message = message;
        this.exception = exception;
    }
}
