package openlog;

import android.util.Log;

/**
 * Stands in for the QQ Connect SDK's log (the name the app's login code calls it by): writes to logcat.
 */
public final class OpenLog {
    public static void info(String tag, String message) {
        Log.i(tag, message);
    }
}
