package logging;

/**
 * Where the upload SDK's log lines go.
 */
public interface LogListener {
    void d(String tag, String msg);

    void e(String tag, String msg);

    void i(String tag, String msg);

    void v(String tag, String msg);

    void w(String tag, String msg);

    /**
     * Same as the two-argument e plus a throwable, which may be null.
     */
    void e(String tag, String msg, Throwable tr);
}
