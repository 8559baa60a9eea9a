/*
 * Declares the app ID and the non-null authorization scope used for WeChat login.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import androidx.annotation.NonNull;

public interface IVBWXLoginConfig extends LoginEventSink {
    String getAppID();

    /**
     * 获取微信授权登录Scope参数值
     */
    @NonNull
    String getScope();
}
