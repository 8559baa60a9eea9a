/*
 * Handles the daemon's reply to a login request. A reply whose invokeId is -1 becomes a result
 * post carrying an error code and message; any other id registers the caller's callback so later
 * events for that request reach it.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import android.os.Bundle;

public final class LoginInfoCallback implements LoginDaemonClient.BundleCallback {
    public final LoginCenter helper;
    public final LoginCallback callback;
    public final long createdAt;
    public final int requestId;
    public final boolean autoLogin;

    public LoginInfoCallback(LoginCenter helper, LoginCallback callback, long createdAt, int requestId, boolean autoLogin) {
        this.helper = helper;
        this.callback = callback;
        this.createdAt = createdAt;
        this.requestId = requestId;
        this.autoLogin = autoLogin;
    }

    @Override
    public final void onResult(Bundle bundle) {
        int autoLoginFlag = this.autoLogin ? 1 : 0;
        int invokeId = this.helper.getInvokeId(bundle);
        // -1 marks a failed request; the helper supplies the error code, with 20 passed alongside
        // the bundle.
        if (invokeId == -1) {
            int errCode = this.helper.getErrorCode(bundle, 20);
            String errMsg = this.helper.getErrorMessage(bundle);
            this.helper.loginNotifier.postSuccess(this.callback, this.createdAt, this.requestId, autoLoginFlag, errCode, errMsg, null, false);
        } else {
            // Stored in slot requestId under cmd invokeId, with createdAt kept as the timeout.
            this.helper.loginNotifier.setListener(this.requestId, invokeId, this.callback, this.createdAt);
        }
    }
}
