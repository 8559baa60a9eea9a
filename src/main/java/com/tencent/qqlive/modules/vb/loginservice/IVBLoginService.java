package com.tencent.qqlive.modules.vb.loginservice;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.raft.raftannotation.RService;
import com.tencent.spp_rpc.bazel.RefreshTokenRequest;
import com.tencent.spp_rpc.bazel.RefreshTokenResponse;

import java.util.List;

/**
 * 账号登录服务
 */
@RService(process = "ALL", scope = "Singleton")
public interface IVBLoginService {
    /**
     * 添加登录状态监听器
     * @param listener 登录事件监听器
     */
    void registerListener(@NonNull LoginStateListener listener);

    /**
     * 删除指定的的登录状态监听器
     * @param listener 登录事件监听器
     */
    void unregisterListener(@NonNull LoginStateListener listener);

    /**
     * 获取本地最近一次登录的类型
     */
    int getLocalLastLoginType();

    /**
     * 是否登录
     * @param loginType 账号类型
     */
    boolean isLogin(int loginType);

    /**
     * 执行登录
     *
     * @param loginType     登录类型
     * @param loginMode     登录模式
     * @param useQrCode     是否二维码登录
     * @param loginCallback 登录请求回调
     * @return taskId 登录请求的任务id
     */
    long login(int loginType, int loginMode, boolean useQrCode, @NonNull LoginCallback loginCallback);

    /**
     * 根据本地账号信息直接发起登录
     *
     * @param loginAccountInfo 本地账户信息
     * @param loginCallback    登录请求回调
     * @return taskId 登录请求的任务id
     */
    long loginByLocalAccount(@NonNull VBLocalAccountInfo loginAccountInfo, @NonNull LoginCallback loginCallback);

    /**
     * 获取全部本地账号信息
     */
    List<VBLocalAccountInfo> getAllLocalAccounts();

    /**
     * 清理长期未登录的账号
     *
     * @param expireDays 未登录超过指定天数
     */
    void clearExpiredLocalAccounts(int expireDays);

    /**
     * 执行登出
     *
     * @param loginType 要登出的账号类型
     * @param listener  登出监听回调
     * @return taskId 登出请求的任务id
     */
    long logout(int loginType, @Nullable TaskListener listener);

    /**
     * 执行刷新登录态
     *
     * @param loginType     登录类型
     * @param refreshMode   刷新模式
     * @param eventListener 刷新事件监听
     * @return 刷新请求的任务id
     */
    long refresh(int loginType, int refreshMode, @Nullable LoginEventListener eventListener);

    /**
     * 获取指定类型登录的账号详细信息
     *
     * @param loginType 指定的登录类型
     */
    AccountInfo getLoginAccountInfo(int loginType);

    /**
     * 获取刷新Token请求体
     * @param loginType 指定的登录类型
     */
    @Nullable RefreshTokenRequest getRefreshTokenRequest(int loginType);

    /**
     * 设置新的Refresh Token
     * @param loginType 登录类型
     * @param mixRefreshInfo {@link RefreshTokenRequest} 对应的返回数据
     */
    void setRefreshToken(int loginType, @NonNull RefreshTokenResponse mixRefreshInfo);

    /**
     * 处理微信回调事件
     */
    void handleWXIntent(@NonNull Activity activity, @Nullable Intent intent);

    /**
     * 刷新全部本地保存的账号信息
     */
    void refreshAllLocalAccount();
}
