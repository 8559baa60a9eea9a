/*
 * Forwards to the shared Logger with a null first argument and a numeric level: 0 debug, 2 info, 3
 * warn, 4 error.
 */
package app.log;

import android.util.Log;

import com.tencent.qqlive.log.Logger;

/**
 * Log of the access-scheduling and report code, written to the app's file log.
 */
public class Logger3 {

    public static void debug(String tag, String msg) {
        Logger.getInstance().log(null, tag, msg, 0);
    }

    public static void info(String tag, String msg) {
        Logger.getInstance().log(null, tag, msg, 2);
    }

    public static void warn(String tag, String msg) {
        Logger.getInstance().log(null, tag, msg, 3);
    }

    public static void warn(String tag, String msg, Throwable t) {
        // The throwable's stack trace is appended after a newline, so both go out as one
        // warn-level entry.
        Logger.getInstance().log(null, tag, msg + "\n" + Log.getStackTraceString(t), 3);
    }

    public static void error(String tag, String msg) {
        Logger.getInstance().log(null, tag, msg, 4);
    }
}
