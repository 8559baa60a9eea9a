package share;

/** Result of a share attempt, handed to the share callbacks: error code and message. */
public class ShareResult {
    /**
     * Code and message are logged and passed to onShareFailure.
     */
    public int errCode;
    public String errMsg;
}
