/*
 * Sends info and error lines straight to Android's Log under the given tag and adds nothing.
 */
package splog;

import android.util.Log;

/**
 * The player statistics reporter's log.
 */
public class Logger2 {
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
