/*
 * Writes app log lines through the VbLogger singleton at debug, info or error level; logRemote
 * writes at info level exactly as info does.
 */
package logging;

import android.util.Log;

import com.tencent.qqlive.modules.vb.log.VbLogger;

/** Logging that goes to the app's log files (VbLogger). */
public final class Logger {
    public static void logRemote(String tag, String message) {
        VbLogger.VbLoggerHolder.instance.info(tag, message);
    }

    public static void debug(String tag, String message) {
        VbLogger.VbLoggerHolder.instance.debug(tag, message);
    }

    public static void info(String tag, String message) {
        VbLogger.VbLoggerHolder.instance.info(tag, message);
    }

    public static void error(String tag, String message) {
        VbLogger.VbLoggerHolder.instance.error(tag, message);
    }

    public static void error(String tag, Throwable throwable, String message) {
        // The stack trace follows the message on a new line, within one error entry.
        VbLogger.VbLoggerHolder.instance.error(tag, message + "\n" + Log.getStackTraceString(throwable));
    }
}
