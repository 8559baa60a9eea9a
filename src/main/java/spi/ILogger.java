package spi;

/**
 * Logger the QUIC channel writes through.
 */
public interface ILogger {
    void i(String tag, String msg);

    void w(String tag, String msg);

    /**
     * Error line together with the throwable that caused it.
     */
    void e(String tag, String msg, Throwable e);
}
