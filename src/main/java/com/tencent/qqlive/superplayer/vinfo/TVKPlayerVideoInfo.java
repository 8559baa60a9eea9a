package com.tencent.qqlive.superplayer.vinfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 播放视频信息（请求所需的参数）
 */
public class TVKPlayerVideoInfo implements Serializable {

    /**
     *  序列化时使用，反序列化要一致
     */
    private static final long serialVersionUID = -374236133868823816L;
    /**
     * vid是对应于单个视频唯一的分辨符，对于点播，对应于视频vid，对于直播，对应于channelid
     */
    public String vid = "";
    /**
     * cid表示点播视频的父id
     */
    public String cid = "";
    /**
     * 模式
     */
    public int mode;
    /**
     * 平台标识
     */
    public int platform = 5;
    /**
     * 请求所需的Map字段
     */
    public Map<String, String> requestParams; // 请求vinfo所用的参数
    /**
     * extra的Map字段
     */
    public Map<String, String> extraParams;
    /**
     * 插件参数
     */
    public Map<String, String> pluginParams;
    /**
     * Cookies
     */
    public Map<String, String> cookies;
    /**
     * Key-Value for requests header
     */
    public Map<String, String> headers;
    /**
     * Key-Value for stats report
     */
    public Map<String, String> statParams;

    /**
     * Sets the same defaults as the field initializers and then creates all six maps, so no map is
     * null.
     */
    public TVKPlayerVideoInfo() {
        vid = "";
        cid = "";
        platform = 5;
        initMaps();
    }

    /**
     * 使用平台标识、vid和cid初始化
     *
     * @param platform 平台标识
     * @param vid      视频ID
     */
    public TVKPlayerVideoInfo(int platform, String vid, String cid) {
        // The cid argument is stored as given.
        this.platform = platform;
        this.vid = vid;
        this.cid = cid;
        initMaps();
    }

    /**
     * Every map is replaced with a fresh empty one, so calling this again drops any entries
     * already held.
     */
    public final void initMaps() {
        requestParams = new HashMap<>();
        extraParams = new HashMap<>();
        pluginParams = new HashMap<>();
        cookies = new HashMap<>();
        headers = new HashMap<>();
        statParams = new HashMap<>();
    }
}
