package com.tencent.qqlive.modules.vb.loginservice;

/**
 * 登出监听器接口。
 * <p>
 * 在登出开始、成功和失败时回调。
 * </p>
 */
public interface TaskListener {

    /**
     * 任务开始时的回调
     *
     * @param requestId 任务请求ID
     * @param loginType 登录类型
     */
    void onLogoutStart(long requestId, int loginType);

    /**
     * 登出成功时的回调
     *
     * @param requestId 任务请求ID
     * @param loginType 登录类型
     */
    void onLogoutSuccess(long requestId, int loginType);

    /**
     * 任务失败时的回调
     *
     * @param requestId 请求ID
     * @param loginType 任务的登录类型
     * @param errorCode 错误码
     * @param errMsg    描述信息
     */
    void onLogoutFailure(long requestId, int loginType, int errorCode, String errMsg);
}
