// Stand-in for the push SDK's com.tencent.android.tpush.logging.TLogger: error lines go to logcat.
package com.tencent.android.tpush.logging;

import android.util.Log;

public final class TLogger {
    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
