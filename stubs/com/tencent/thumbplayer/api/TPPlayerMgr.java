// Stand-in for the player SDK's set-up entry (com.tencent.thumbplayer.api.TPPlayerMgr): no SDK
// runs here, so the set-up calls do nothing.
package com.tencent.thumbplayer.api;

import android.content.Context;

public class TPPlayerMgr {
    /** What receives the SDK's log lines. */
    public interface OnLogListener {
    }

    public static void setOnLogListener(OnLogListener listener) {
    }

    public static void initSdk(Context context, String qimei, int platform) {
    }

    public static void setProxyEnable(boolean enable) {
    }

    public static void setDebugEnable(boolean enable) {
    }
}
