package com.tencent.qqlive.modules.vb.loginservice;

/**
 * 负责记录登录相关日志
 */
public interface Logger2 {

    /**
     * 记录登录日志--debug
     */
    void logDebug(String tag, String msg);

    /**
     * 记录登录日志--error
     */
    void logError(String tag, String msg);

    /**
     * 记录登录日志--info
     */
    void logInfo(String tag, String msg);

}
