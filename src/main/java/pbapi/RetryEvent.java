/*
 * Fixed record of one PB request outcome for the retry listener, filled by copying a mutable
 * Builder's fields into final ones.
 */
package pbapi;

/**
 * Outcome of a PB request as told to the retry listener.
 */
public class RetryEvent {
    public final String callee;
    public final String func;
    public final String cpid;
    public final boolean isReject;
    public final int autoRetryFlag;
    public final int errorType;
    public final int errorCode;

    /**
     * Copies each builder field once, so later changes to the builder leave this event unchanged.
     */
    public RetryEvent(Builder builder) {
        callee = builder.callee;
        func = builder.func;
        cpid = builder.cpid;
        isReject = builder.isReject;
        autoRetryFlag = builder.autoRetryFlag;
        errorType = builder.errorType;
        errorCode = builder.errorCode;
    }

    /**
     * Plain field bag; unset values stay null, false or 0.
     */
    public static class Builder {
        public String callee;
        public String func;
        public String cpid;
        public boolean isReject;
        public int autoRetryFlag;
        public int errorType;
        public int errorCode;
    }
}
