// Stand-in for the player SDK's com.tencent.thumbplayer.core.common.TPThumbplayerCapabilityHelper
// (decoder capability queries). No decoder runs here, so no HDR type is supported.
package com.tencent.thumbplayer.core.common;

public class TPThumbplayerCapabilityHelper {
    public static boolean isHDRsupport(int hdrType, int width, int height) {
        return false;
    }
}
