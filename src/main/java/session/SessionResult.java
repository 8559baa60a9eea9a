package session;

/**
 * Outcome of the network part of a PB request: result code (0 success), error description, error
 * stage code and the exception.
 */
public class SessionResult {
    /**
     * 0 means success.
     */
    public int resultCode;
    public String errorDesc;
    /**
     * A string stage code, unlike the int resultCode.
     */
    public String errorCode;
    public Object error;

    public SessionResult(int version) {
    }
}
