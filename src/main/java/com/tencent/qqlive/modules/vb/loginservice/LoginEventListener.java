package com.tencent.qqlive.modules.vb.loginservice;

/**
 * 登录监听器接口。
 * <p>
 * 在登录成功、取消和失败时回调。
 * </p>
 */
public interface LoginEventListener {

    /**
     * 登录成功时的回调。
     *
     * @param requestId   请求 ID
     * @param loginType   登录类型
     * @param accountInfo 账户信息
     */
    void onLoginSuccess(long requestId, int loginType, AccountInfo accountInfo);

    /**
     * 登录取消时的回调。
     *
     * @param requestId 请求 ID
     * @param loginType 登录类型
     */
    void onLoginCancel(long requestId, int loginType);

    /**
     * 登录失败时的回调。
     *
     * @param requestId 请求 ID
     * @param loginType 登录类型
     * @param errorCode 错误码
     * @param errMsg    错误信息
     */
    void onLoginError(long requestId, int loginType, int errorCode, String errMsg);
}
