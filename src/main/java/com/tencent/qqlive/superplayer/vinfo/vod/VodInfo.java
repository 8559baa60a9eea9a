package com.tencent.qqlive.superplayer.vinfo.vod;

import java.io.Serializable;

/** On-demand video info parts. */
public class VodInfo {
    /** One playable item of a video. */
    public static class VodItem implements Serializable {
        /**
         * Fixed version id; changing it makes items serialized earlier unreadable.
         */
        private static final long serialVersionUID = -1L;
    }
}
