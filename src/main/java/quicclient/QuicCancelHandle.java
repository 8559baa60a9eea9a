package quicclient;

/**
 * Flag the QUIC call checks to stop early.
 */
public class QuicCancelHandle {
    /**
     * Volatile, so a cancel set on one thread is seen by the thread running the call.
     */
    public volatile boolean cancelled;
}
