package logging;

import com.tencent.qqlive.modules.vb.log.VbLogger;

/** Logging that goes to the app's log files (VbLogger). */
public final class Logger {
    public static void logRemote(String tag, String message) {
        VbLogger.VbLoggerHolder.instance.info(tag, message);
    }
}
