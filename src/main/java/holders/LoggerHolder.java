package holders;

import com.tencent.qqlive.modules.vb.transportservice.impl.EventReporter;

import spi.EventBinder;
import spi.ILogger;

/**
 * The QUIC channel's logger and event binder, and the transport's event reporter.
 */
public class LoggerHolder {
    /**
     * Null until startup code assigns it.
     */
    public static ILogger loggerImpl;
    public static EventBinder binderImpl;
    public static EventReporter reporter;
}
