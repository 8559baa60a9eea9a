package com.tencent.qqlive.modules.vb.loginservice;

import com.tencent.spp_rpc.bazel.RefreshTokenResponse;

/**
 * The daemon's per-platform login handler (0 QQ, 1 WX): token preparation, login, refresh, logout
 * and the refresh timer. Methods that start a request return its invoke id.
 */
public interface LoginHandler {
    void cancelScheduleRefresh();

    int getLoginType();

    String getTimerId();

    int loginWithLocalAccountInfo(VBLoginAccountInfo account);

    /**
     * Starts token preparation and returns its invoke id.
     */
    int prepareToken(boolean qrCode, boolean manual);

    /**
     * Starts a refresh and returns its invoke id.
     */
    int refresh(VBLoginAccountInfo account, int refreshType);

    int refreshForLocalToken(VBLoginAccountInfo account);

    void setRefreshToken(VBLoginAccountInfo account, RefreshTokenResponse response);

    int logout(VBLoginAccountInfo account);

    void setListener(LoginListener listener);

    long scheduleRefresh(VBLoginAccountInfo account, boolean success, int failCode);
}
