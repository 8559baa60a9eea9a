/*
 * A serializable record of a video's playable data, shared by the on-demand and live subclasses.
 * It holds definition entries with the current one, subtitles, audio tracks, extras, on-demand
 * items and state fields. Only subTitles and extras are created up front. defns, audioTracks and
 * vodItems start as null, so callers must assign or check them before use. DefnInfo supports a
 * shallow clone.
 */
package com.tencent.qqlive.superplayer.vinfo;

import com.tencent.qqlive.superplayer.vinfo.vod.VodInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * VideoInfo，含点播、直播
 */
public class TVKNetVideoInfo implements Serializable {

    /**
     * 序列化时使用，反序列化要一致
     */
    private static final long serialVersionUID = -1L;
    /**
     * 读取错误次数
     */
    public int maxRetry = 2;
    /**
     * 视频id
     */
    public String videoId;
    /**
     * 视频串流信息
     */
    public ArrayList<DefnInfo> defns;
    /**
     * 当前播放清晰度的播放串流信息
     */
    public DefnInfo currentDefn;
    /**
     * 字幕
     */
    public ArrayList<SubTitle> subTitles;
    /**
     * 音轨
     */
    public ArrayList<AudioTrackInfo> audioTracks;
    /**
     * 用于传递一些额外的附加信息，在此不做定义。例如一些敏感数据传递等。。。
     */
    public HashMap<Integer, String> extras = new HashMap<>();
    /**
     * state, selectedIndex, timestamp, duration and fileSize start at zero and ready starts as
     * false.
     */
    public int state = 0;
    public boolean ready;
    public int selectedIndex;
    public long timestamp = 0;
    public int duration;
    public int fileSize;
    public ArrayList<VodInfo.VodItem> vodItems;

    /**
     * 构造函数
     */
    public TVKNetVideoInfo() {

        // Only subTitles is allocated here, so items can be added to it straight away.
        subTitles = new ArrayList<>();
    }

    /**
     * 清晰度
     */
    public static class DefnInfo implements Serializable, Cloneable {

        /**
         * 序列化时使用，反序列化要一致
         */
        private static final long serialVersionUID = -1L;
        /**
         * 显示名称
         */
        public String displayName;
        /**
         * 容器格式
         */
        public String format;
        /**
         * 视频清晰度
         */
        public String definition;
        /**
         * 最重要的视频url信息（虽然VODInfo内部结构中的TVK_VideoUrlInfo定义的变量对应的位置一样，这里在解析复制时不采用该方式)
         */
        public String fileUrl;
        /**
         *  码率
         */
        public int bitrate;

        /**
         * A shallow copy through Object.clone; every field is a String or an int, so later changes
         * to one copy do not reach the other.
         */
        @Override
        public Object clone() {
            Object o = null;
            try {
                // DefnInfo implements Cloneable, so the catch below should not run; if it did, the
                // method would return null.
                o = (DefnInfo) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return o;
        }

    }

    /**
     * 音轨
     */

    public static class AudioTrackInfo implements Serializable {

        /**
         * 序列化时使用，反序列化要一致
         */
        private static final long serialVersionUID = -1L;
        /**
         * Starts as null until a language list is assigned.
         */
        public ArrayList<String> languages = null;
    }

    /**
     * 字幕
     */
    public static class SubTitle implements Serializable {

    }
}
