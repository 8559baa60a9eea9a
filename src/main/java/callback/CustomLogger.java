package callback;

/** Receives the upgrade SDK's log lines in place of logcat. */
public interface CustomLogger {
    /**
     * tag is the SDK's own tag. The implementation picks the output tag.
     */
    void info(String tag, String msg);

    void warn(String tag, String msg);
}
