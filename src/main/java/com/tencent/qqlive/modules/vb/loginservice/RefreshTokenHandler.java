package com.tencent.qqlive.modules.vb.loginservice;

import android.os.Bundle;

import com.tencent.spp_rpc.bazel.RefreshTokenResponse;

public class RefreshTokenHandler extends BundleParser {
    public final LoginDaemonImpl daemon;

    public RefreshTokenHandler(LoginDaemonImpl daemon) {
        this.daemon = daemon;
    }

    /**
     * Applies a refresh token sent in a Bundle to the stored account of the given login type.
     */
    @Override
    public Bundle invoke(Bundle bundle) {
        LoginDaemonImpl daemon = this.daemon;
        int loginType = this.getLoginType(bundle);
        RefreshTokenResponse response;
        // A null bundle still goes through, with a null response passed on.
        if (bundle == null) {
            response = null;
        } else {
            response = (RefreshTokenResponse)bundle.getSerializable("refresh_token");
        }

        int errorCode;
        String errorMsg;
        // Checks run in order: not initialised gives 20, unknown type gives 17, not logged in
        // gives 1.
        if (!daemon.ensureInitialized()) {
            errorCode = 20;
            errorMsg = "not init";
        } else {
            LoginHandler handler = daemon.loginHandlers.getHandler(loginType);
            if (handler == null) {
                errorCode = 17;
                errorMsg = "unsupport type";
            } else {
                VBLoginAccountInfo accountInfo = LoginCenter.getInstance().accountStore.findAccountInfo(loginType);
                // Only a logged-in account gets the refresh; on success it returns the invoke
                // bundle at once.
                if (TokenUtils.isLoggedIn(accountInfo)) {
                    handler.setRefreshToken(accountInfo, response);
                    return daemon.buildInvokeBundle(-1);
                }

                QQAccountInfoFactory.logInfo("LoginDaemonImpl", "SetRefreshToken, not login");
                errorCode = 1;
                errorMsg = "not login";
            }
        }

        return daemon.buildErrorBundle(loginType, -1, errorCode, errorMsg);
    }
}
