package logging;

/**
 * The upload SDK's app-wide log target as config.ConfigCenter.uploadLogger holds it: the app's
 * log listener.
 */
public class LogDelegate {
    public final LogListener listener;

    public LogDelegate(LogListener listener) {
        this.listener = listener;
    }
}
