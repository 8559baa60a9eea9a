/*
 * Sends each upload SDK log line, by level, either to the app's LogListener or to
 * android.util.Log. Every method looks the listener up afresh, so a listener set or replaced on
 * ConfigCenter takes effect from the next call. trace and print reuse the verbose and info paths.
 */
package log;

import android.util.Log;

import config.ConfigCenter;
import logging.LogListener;
import video.upload.TaskResultAdapter;

/**
 * The upload SDK's log calls. Each line is tagged "[upload]" and goes to the log listener that the
 * app set on ConfigCenter.resultListener, or to logcat while none is set.
 */
public class LoggerHolder {
    /**
     * Only a TaskResultAdapter carries a listener; a null resultListener, or one of any other
     * type, returns null and sends the line to logcat.
     */
    private static LogListener listener() {
        Object adapter = ConfigCenter.resultListener;
        return adapter instanceof TaskResultAdapter ? ((TaskResultAdapter) adapter).listener : null;
    }

    public static void verbose(String tag, String msg) {
        LogListener listener = listener();
        if (listener == null) {
            // The prefix is joined to the tag with no space: tag "Task" gives "[upload]Task".
            Log.v("[upload]" + tag, msg);
        } else {
            listener.v("[upload]" + tag, msg);
        }
    }

    public static void trace(String tag, String msg) {
        verbose(tag, msg);
    }

    public static void debug(String tag, String msg) {
        LogListener listener = listener();
        if (listener == null) {
            Log.d("[upload]" + tag, msg);
        } else {
            listener.d("[upload]" + tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        LogListener listener = listener();
        if (listener == null) {
            Log.i("[upload]" + tag, msg);
        } else {
            listener.i("[upload]" + tag, msg);
        }
    }

    public static void print(String tag, String msg) {
        info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        LogListener listener = listener();
        if (listener == null) {
            Log.w("[upload]" + tag, msg);
        } else {
            listener.w("[upload]" + tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        // A null throwable logs the message without a stack trace.
        error(tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable t) {
        LogListener listener = listener();
        if (listener == null) {
            Log.e("[upload]" + tag, msg, t);
        } else {
            listener.e("[upload]" + tag, msg, t);
        }
    }
}
