/*
 * Info and warn lines go to the CustomLogger held in logger when one is set; error always goes to
 * logcat.
 */
package logging;

import android.util.Log;

import callback.CustomLogger;

/** The upgrade SDK's log: the custom logger set at init, else logcat. */
public class UpgradeLog {
    public static CustomLogger logger;

    public static void info(String tag, String msg) {
        // The field is read once, so the null check and the call use the same logger.
        CustomLogger customLogger = logger;
        if (customLogger != null) {
            customLogger.info(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        CustomLogger customLogger = logger;
        if (customLogger != null) {
            customLogger.warn(tag, msg);
        } else {
            Log.w(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
