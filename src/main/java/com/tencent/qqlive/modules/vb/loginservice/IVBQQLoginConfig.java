package com.tencent.qqlive.modules.vb.loginservice;

import androidx.annotation.Nullable;

/**
 * QQ login settings; as an AuthHelper it also carries whatever that interface requires.
 */
public interface IVBQQLoginConfig extends LoginEventSink {

    /**
     * Deprecated; getScope is the current source of the requested permissions.
     */
    @Deprecated
    @Nullable String getAuthorities();

    /**
     * 获取登录请求的权限
     *
     * @return 登录请求权限
     */
    @Nullable String getScope();

    /**
     * 获取QQ APP ID
     *
     * @return APP ID
     */
    String getAppID();

    /**
     * 是否服务端登录
     *
     * @return true：服务端，false：非服务端
     */
    boolean isServerSide();
}
