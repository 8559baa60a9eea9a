package tracer;

import android.util.Log;

/**
 * The QQ Connect SDK's trace log.
 */
public class TraceLogger {
    /**
     * Goes to logcat only, always at debug level.
     */
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
