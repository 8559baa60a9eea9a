package app.audio;

import android.util.Log;

/**
 * Logging for the KV store and its broadcasts.
 */
public class CostReporter {
    public static final String TAG = "VBKV";
    public static final String defaultTag = "VBKV";

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
