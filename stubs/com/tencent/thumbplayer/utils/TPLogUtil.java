// Stand-in for the player SDK's log helper (com.tencent.thumbplayer.utils.TPLogUtil): logcat.
package com.tencent.thumbplayer.utils;

import android.util.Log;

public class TPLogUtil {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
