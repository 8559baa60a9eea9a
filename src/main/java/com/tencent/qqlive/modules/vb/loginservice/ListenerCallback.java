/*
 * Handles the daemon's reply to a refresh call that carries a LoginEventListener. When the invoke
 * id read from the bundle is -1, the failure goes straight to the listener through postListener.
 * Any other id stores the listener and request id under the login type and invoke id, so later
 * daemon messages can be matched back to the caller.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import android.os.Bundle;

/**
 * 监听器登录回调。
 * <p>
 * 处理 daemon 返回的调用结果：
 * <ul>
 * <li>调用 ID 为 -1 时，向调用方传递错误信息。</li>
 * <li>否则按调用 ID 登记调用方的登录监听器。</li>
 * </ul>
 * </p>
 */
public final class ListenerCallback implements LoginDaemonClient.BundleCallback {
    public final LoginCenter center;
    public final LoginEventListener listener;
    public final long requestId;
    public final int loginType;

    public ListenerCallback(LoginCenter center, LoginEventListener listener, long requestId, int loginType) {
        this.center = center;
        this.listener = listener;
        this.requestId = requestId;
        this.loginType = loginType;
    }

    @Override
    public final void onResult(Bundle bundle) {
        int invokeId = center.getInvokeId(bundle);
        // -1 is the invoke id the daemon's handlers use in every error bundle, so this branch
        // means the call was rejected.
        if (invokeId == -1) {
            int errorCode = center.getErrorCode(bundle, 20);
            String errorMessage = center.getErrorMessage(bundle);
            int errorCodeFinal = errorCode;
            // The -1 and false passed here are fixed for every rejected call. Only the error code
            // and message come from the bundle.
            center.loginNotifier.postListener(listener, requestId, loginType, -1, false, errorCodeFinal, errorMessage);
        } else {
            center.loginNotifier.setListener(loginType, invokeId, listener, requestId);
        }
    }
}
