/*
 * Handles a bundle request to log in with a locally stored account. It reads the login type and an
 * account parcel from the bundle and rebuilds the account through the account store. It then
 * passes the account to the login handler registered for that type and wraps the result in a
 * bundle.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import android.os.Bundle;
import android.os.Parcel;

public class LocalAccountLoginHandler extends BundleParser {
    public final LoginDaemonImpl service;

    public LocalAccountLoginHandler(LoginDaemonImpl service) {
        this.service = service;
    }


    @Override
    public Bundle invoke(Bundle bundle) {
        int loginType = getLoginType(bundle);
        Parcel accountParcel = parseAccountParcel(bundle);
        VBLoginAccountInfo account = null;
        if (accountParcel != null) {
            account = LoginCenter.getInstance().accountStore.parseAccount(loginType, accountParcel);
            // The parcel is recycled right after parsing, so it must not be read again.
            accountParcel.recycle();
        }
        LoginDaemonImpl service = this.service;
        // 未初始化时直接返回错误
        if (!service.ensureInitialized()) {
            // Parsing happens before this check, so an account is rebuilt even when the service
            // then fails with code 20.
            return service.buildErrorBundle(loginType, -1, 20, "not init");
        }
        LoginHandler loginHandler = service.loginHandlers.get(loginType);
        if (loginHandler != null) {
            return service.buildInvokeBundle(loginHandler.loginWithLocalAccountInfo(account));
        }
        // Code 17 means no handler is registered for this login type.
        return service.buildErrorBundle(loginType, -1, 17, "unsupport type");
    }
}
