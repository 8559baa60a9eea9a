/*
 * Adds live-stream fields to the shared network video info: a replacement stream id and URL,
 * server time, time-shift and ended flags, and a live format number.
 */
package com.tencent.qqlive.superplayer.vinfo;

/**
 * TVKLiveVideoInfo
 */
public class TVKLiveVideoInfo extends TVKNetVideoInfo {
    /**
     * 序列化时使用，反序列化要一致
     */
    private static final long serialVersionUID = -1L;
    /**
     * 替换流id
     */
    public String streamId = null;
    /**
     * 替换流信息
     */
    public String streamUrl = "";
    /**
     * 服务器时间
     */
    public long serverTime;
    /**
     * 是否时移
     */
    public boolean isTimeShift = false;
    /**
     * 是否直播结束
     */
    public boolean isEnded = false;

    /**
     * It has no initializer, so it defaults to 0.
     */
    public int liveFormat;
}
