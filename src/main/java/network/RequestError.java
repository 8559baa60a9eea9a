package network;

/**
 * Error of a network-service request: 0 success, -20000 bad request, -20001 cancelled, otherwise
 * the transport's code.
 */
public class RequestError {
    public int code;
    public String message;
    public Throwable exception;
    public String detail;

    /**
     * The empty form leaves code 0, which reads as success.
     */
    public RequestError() {
    }

    public RequestError(int code, String message, Throwable exception) {
        this.code = code;
        this.message = message;
        this.exception = exception;
    }
}
