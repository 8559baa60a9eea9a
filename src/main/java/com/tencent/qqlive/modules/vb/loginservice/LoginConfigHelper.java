/*
 * Static helpers that answer questions about a QQ login config with fixed values.
 */
package com.tencent.qqlive.modules.vb.loginservice;

/**
 * QQ 登录配置访问辅助类
 */
public final class LoginConfigHelper {

    public static boolean isEnabled(IVBQQLoginConfig qqLogin) {
        return true;
    }

    @Deprecated
    public static String getLegacyValue(IVBQQLoginConfig qqLogin) {
        return "";
    }
}
