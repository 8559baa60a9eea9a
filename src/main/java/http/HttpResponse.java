package http;

/**
 * Outcome of one access-scheduling HTTP exchange: code 0 when the exchange completed (then
 * httpStatus and data hold the reply), else -1 with errorInfo.
 */
public class HttpResponse {
    /**
     * Defaults to 0, so only a failure needs to set it.
     */
    public int code;
    public int httpStatus;
    public String errorInfo;
    public byte[] data;
}
