package pbapi;

/**
 * Report hook that a request factory may be handed when it packs a request; the senders pass none.
 */
public interface ReportCallback {
}
