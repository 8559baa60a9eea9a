/*
 * Adds on-demand details to the shared video info: title, cover, id, play type, language, region
 * and category. It also holds reference URLs, each with optional HLS playlist and key URLs, and
 * timed sections. The list fields start empty, so code can append without a null check. isReady
 * exposes the inherited ready flag, and getTitle never returns null.
 */
package com.tencent.qqlive.superplayer.vinfo;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * VideoInfo.点播
 */
public class TVKVideoInfo extends TVKNetVideoInfo {

    private static final long serialVersionUID = -1L;

    /**
     * 标题
     */
    public String title;
    /**
     * 封面
     */
    public String coverUrl;
    /**
     * vid
     */
    public String vodId;
    /**
     * 播放类型
     */
    public int playType;
    /**
     * 视频地址的参考信息
     */
    public ArrayList<ReferUrl> referUrls = new ArrayList<>();
    /**
     * 语言
     */
    public String language = "";
    /**
     * 地区
     */
    public String region = "";
    /**
     * 类别
     */
    public String category = "";
    /**
     * 分段
     */
    public  ArrayList<Section> sections = new ArrayList<>();

    public boolean isReady() {
        return ready;
    }

    /**
     * The parent constructor runs first, so the inherited subTitles and extras are already
     * allocated before this body.
     */
    public TVKVideoInfo() {
        new ArrayList<>();
    }

    public String getTitle() {
        // A null or empty title yields an empty string, the same way the user info class handles
        // userId.
        if (TextUtils.isEmpty(title)) {
            return "";
        }
        return title;
    }

    /**
     * 分段视频信息
     */
    public static class Section implements Serializable {
        /**
         * 开始广告时间码
         */
        public String startTime;
        /**
         * 分段时长
         */
        public double duration;
        /**
         * 分段广告序号
         */
        public String sectionTitle;
        /**
         * 分段广告图片
         */
        public String imageUrl;
        /**
         * 分段广告url
         */
        public String url;

        /**
         * Each nested type declares its own serialVersionUID, so each one's serialized form is
         * checked on its own.
         */
        private static final long serialVersionUID = -1L;
    }

    /**
     * 视频地址的参考信息
     */
    public static class ReferUrl implements Serializable {
        /**
         * url
         */
        public String url;
        /**
         * HLS信息
         */
        public HlsNode hlsNode;

        private static final long serialVersionUID = -1L;
    }

    /**
     * HLS/M3U8
     */
    public static class HlsNode implements Serializable {

        /**
         * Playlist url
         */
        public String playlistUrl;
        /**
         * Key url
         */
        public String keyUrl;

        private static final long serialVersionUID = -1L;
    }
}
