/*
 * Handles the daemon's reply to an account login call. It reads the invoke id from the reply
 * bundle through LoginCenter. An id of -1 reports the failure at once through the login notifier.
 * Any other id registers the caller's LoginCallback under that id, so a later result for the call
 * can reach it.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import android.os.Bundle;

/**
 * 账号登录回调。
 * <p>
 * 处理 daemon 返回的调用结果：
 * <ul>
 * <li>调用 ID 为 -1 时，向调用方传递错误信息。</li>
 * <li>否则按调用 ID 登记调用方的回调。</li>
 * </ul>
 * </p>
 */
public final class AccountLoginCallback implements LoginDaemonClient.BundleCallback {
    public final LoginCenter center;
    public final LoginCallback callback;
    public final long requestId;
    public final VBLoginAccountInfo accountInfo;

    public AccountLoginCallback(LoginCenter center, LoginCallback callback, long requestId, VBLoginAccountInfo accountInfo) {
        this.center = center;
        this.callback = callback;
        this.requestId = requestId;
        this.accountInfo = accountInfo;
    }

    @Override
    public final void onResult(Bundle bundle) {
        // The daemon's request handlers put invoke id -1 in every error bundle they build, so -1
        // marks a call that never started.
        int invokeId = center.getInvokeId(bundle);
        if (invokeId == -1) {
            // 20 is passed to getErrorCode here, the same code the daemon handlers return for "not
            // init".
            int errorCode = center.getErrorCode(bundle, 20);
            String errorMessage = center.getErrorMessage(bundle);
            center.loginNotifier.postSuccess(callback, requestId, accountInfo.getLoginType(), 2, errorCode, errorMessage, null, true);
        } else {
            // The callback is keyed by the account's login type together with the invoke id.
            center.loginNotifier.setListener(accountInfo.getLoginType(), invokeId, callback, requestId);
        }
    }
}
