/*
 * Read-only view of a logged-in account: login type, expiry flags, video user id and session key,
 * platform open id and tokens, profile data and app id. Being Parcelable, an instance can be
 * written into a Parcel and rebuilt from it.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import android.os.Parcelable;

/**
 * 负责获取Wx/Tencent/IM相关的token等信息
 */
public interface AccountInfo extends Parcelable {
    int getLoginType();

    boolean isExpired();

    boolean isOverdue();

    boolean isPlatformOverdue();

    long getVideoUserId();

    long getVideoExpireTime();

    long getVideoCreateTime();

    long getAccessTokenExpireTime();

    String getVideoSessionKey();

    String getRefreshToken();

    /**
     * @return IM的token
     */
    String getImToken();

    /**
     * 平台openId
     */
    String getOpenId();

    /**
     * 平台 token
     */
    String getAccessToken();

    String getVUServerToken();

    long getVUServerUserId();

    String getNickName();

    String getHeadImageUrl();

    boolean isLogin();

    String getAppId();
}
