/*
 * Callbacks for one login attempt. Each method takes a timeout and an invokeId; the shown tasks
 * pass the timeout stored at registration as the first argument.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * 负责登录信息的传递
 */
public interface LoginCallback {
    void onLoginStart(long timeout, int invokeId);

    void onLoginCancel(long timeout, int invokeId);

    void onLoginFailure(long timeout, int invokeId, int errCode, String errMsg, Bundle data);

    void onLoginError(long timeout, int invokeId, int errCode, String errMsg, Bundle data);

    void onQrCodeReady(long timeout, int invokeId, Bitmap qrCodeBitmap, long expiredSecond);

    void onQrCodeExpired(long timeout, int invokeId);

    void onLoginSuccess(long timeout, int invokeId, AccountInfo accountInfo);
}
