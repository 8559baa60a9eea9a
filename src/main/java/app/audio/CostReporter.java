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

    // How long an SDK's start took (type 1: the upgrade SDK), logged.
    public static void reportCost(long costMillis, int type) {
        // Costs are only logged, under the tag CostReporter.
        Log.i("CostReporter", "sdk " + type + " init cost " + costMillis + " ms");
    }
}
