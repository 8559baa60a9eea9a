// Stand-in for the TVK player SDK's CKey generator (com.tencent.qqlive.tvkplayer.vinfo.ckey.CKeyFacade):
// no key generator runs; init does nothing.
package com.tencent.qqlive.tvkplayer.vinfo.ckey;

import android.content.Context;

public class CKeyFacade {
    private static final CKeyFacade INSTANCE = new CKeyFacade();

    public static CKeyFacade f() {
        return INSTANCE;
    }

    public void init(Context context, String appKey) {
    }
}
