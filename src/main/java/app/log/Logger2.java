/*
 * Sends warnings to Android's Log.w; MonitorTask logs slow running tasks through it.
 */
package app.log;

import android.util.Log;

import kotlinx.coroutines.z;

public class Logger2 {

    public static z scope = new z();

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
