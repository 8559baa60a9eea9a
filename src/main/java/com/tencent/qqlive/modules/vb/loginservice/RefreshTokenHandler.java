/*
 * Serves two daemon actions chosen by the action value given at construction. Action 6 rebuilds an
 * account from a parcel in the Bundle and asks that type's LoginHandler to refresh its local
 * token. Any other value applies a serialized RefreshTokenResponse to the stored account of the
 * Bundle's login type. Both paths check the daemon's initialization and handler availability, and
 * they answer with an invoke Bundle or with an error Bundle carrying a numeric code and message.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import android.os.Bundle;
import android.os.Parcel;

import com.tencent.spp_rpc.bazel.RefreshTokenResponse;

/**
 * Daemon actions on an account's tokens: 6 checks a local (cached) account's token state, 7 applies
 * a refresh token response to the stored account.
 */
public class RefreshTokenHandler extends BundleParser {
    public final LoginDaemonImpl daemon;
    public final int action;

    public RefreshTokenHandler(LoginDaemonImpl daemon, int action) {
        this.daemon = daemon;
        this.action = action;
    }

    /**
     * Applies a refresh token sent in a Bundle to the stored account of the given login type
     * (action 7), or checks the token state of the account sent in the Bundle (action 6).
     */
    @Override
    public Bundle invoke(Bundle bundle) {
        // Only 6 is tested, so any action other than 6 takes the refresh-token path, not just 7.
        if (action == 6) {
            return checkLocalToken(bundle);
        }
        LoginDaemonImpl daemon = this.daemon;
        int loginType = this.getLoginType(bundle);
        RefreshTokenResponse response;
        // A null Bundle still reaches the checks below, and a null response would be handed to
        // setRefreshToken if the account is logged in.
        if (bundle == null) {
            response = null;
        } else {
            response = (RefreshTokenResponse)bundle.getSerializable("refresh_token");
        }

        int errorCode;
        String errorMsg;
        // The checks run in a fixed order: initialization (20), then handler for the type (17),
        // then logged-in state (1). The first failure decides the error reported.
        if (!daemon.ensureInitialized()) {
            errorCode = 20;
            errorMsg = "not init";
        } else {
            LoginHandler handler = daemon.loginHandlers.get(loginType);
            if (handler == null) {
                errorCode = 17;
                errorMsg = "unsupport type";
            } else {
                VBLoginAccountInfo accountInfo = LoginCenter.getInstance().accountStore.getAccount(loginType);
                if (LoginTokenBuilder.isLoggedIn(accountInfo)) {
                    handler.setRefreshToken(accountInfo, response);
                    // Success carries -1 as the invoke result.
                    return daemon.buildInvokeBundle(-1);
                }

                QQAccountInfoFactory.logInfo("LoginDaemonImpl", "SetRefreshToken, not login");
                errorCode = 1;
                errorMsg = "not login";
            }
        }

        return daemon.buildErrorBundle(loginType, -1, errorCode, errorMsg);
    }

    public Bundle checkLocalToken(Bundle bundle) {
        int logintype = getLoginType(bundle);
        // The account is parsed before the initialization check, and the parcel is recycled right
        // after parsing, so it is not used past this block.
        Parcel accountParcel = parseAccountParcel(bundle);
        VBLoginAccountInfo account = null;
        if (accountParcel != null) {
            account = LoginCenter.getInstance().accountStore.parseAccount(logintype, accountParcel);
            accountParcel.recycle();
        }
        LoginDaemonImpl service = this.daemon;
        if (!service.ensureInitialized()) {
            return service.buildErrorBundle(logintype, -1, 20, "not init");
        }
        if (account == null) {
            // A missing parcel and an unparseable one both end here as "not login".
            return service.buildErrorBundle(logintype, -1, 1, "not login");
        }
        // The handler is picked by the parsed account's own login type, while the error bundles
        // below keep the type read from the Bundle.
        LoginHandler loginHandler = service.loginHandlers.get(account.getLoginType());
        if (loginHandler != null) {
            return service.buildInvokeBundle(loginHandler.refreshForLocalToken(account));
        }
        return service.buildErrorBundle(logintype, -1, 17, "unsupport type");
    }
}
