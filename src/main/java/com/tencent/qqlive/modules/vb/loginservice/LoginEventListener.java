package com.tencent.qqlive.modules.vb.loginservice;

/**
 * 刷新监听器接口。
 * <p>
 * 在刷新开始、成功和失败时回调。
 * </p>
 */
public interface LoginEventListener {

    /**
     * 刷新成功时的回调。
     *
     * @param requestId   请求 ID
     * @param loginType   登录类型
     * @param accountInfo 账户信息
     */
    void onRefreshSuccess(long requestId, int loginType, AccountInfo accountInfo);

    /**
     * 刷新开始时的回调。
     *
     * @param requestId 请求 ID
     * @param loginType 登录类型
     */
    void onRefreshStart(long requestId, int loginType);

    /**
     * 刷新失败时的回调。
     *
     * @param requestId 请求 ID
     * @param loginType 登录类型
     * @param errorCode 错误码
     * @param errMsg    错误信息
     */
    void onRefreshFailure(long requestId, int loginType, int errorCode, String errMsg);
}
