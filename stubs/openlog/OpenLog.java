package openlog;

import android.util.Log;

/**
 * Stands in for the QQ Connect SDK's log (the name the app's login code calls it by, and the app's
 * copy of the SDK's API): writes to logcat.
 */
public final class OpenLog {
    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void verbose(String tag, String message) {
        Log.v(tag, message);
    }

    public static void trace(String tag, String message) {
        Log.v(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
