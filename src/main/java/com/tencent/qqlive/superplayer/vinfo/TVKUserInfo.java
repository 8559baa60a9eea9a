/*
 * A serializable holder for a user's id, access token, refresh token and login type; the login
 * type defaults to 1.
 */
package com.tencent.qqlive.superplayer.vinfo;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 用户信息
 */
public class TVKUserInfo implements Serializable {
    /**
     * 序列化使用，反序列化要一致
     */
    private static final long serialVersionUID = 4925138540725095302L;
    /**
     * 用户id
     */
    public String userId = "";

    /**
     * 用户token,用于播放视频带会员票据
     */
    public String token = "";

    /**
     * 用户刷新token,用于播放视频带会员票据过期后刷新
     */
    public String refreshToken = "";

    /**
     * 登录类型
     */
    public int loginType = 1;

    /**
     * 获取用户id
     *
     * @return 用户id
     */
    public String getUserId() {
        // TextUtils.isEmpty is true for null or zero length, so a null userId comes back as an
        // empty string and callers never receive null.
        if (TextUtils.isEmpty(userId)) {
            return "";
        }
        return userId;
    }

}
