package com.tencent.qqlive.modules.vb.loginservice;

import android.os.Bundle;
import android.os.Parcel;

/**
 * Refreshes the token of a local account that arrives as a Bundle.
 */
public class RefreshTokenHandler extends BundleParser {
    public final LoginDaemonManager service;

    public RefreshTokenHandler(LoginDaemonManager service) {
        this.service = service;
    }


    @Override
    public Bundle invoke(Bundle bundle) {
        int logintype = getLoginType(bundle);
        Parcel accountParcel = parseAccountParcel(bundle);
        VBLoginAccountInfo account = null;
        if (accountParcel != null) {
            account = LoginCenter.getInstance().accountStore.readAccountInfo(logintype, accountParcel);
            // The parcel is recycled right after it is read and must not be used after this line.
            accountParcel.recycle();
        }
        LoginDaemonManager service = this.service;
        // 未初始化时直接返回错误
        if (!service.ensureInitialized()) {
            return service.buildErrorBundle(logintype, -1, 20, "not init");
        }
        // The handler is chosen from the account's own type, not from the bundle's type. So a
        // missing account parcel makes account null and throws here.
        LoginHandler loginHandler = service.loginHandlers.getHandler(account.getLoginType());
        if (loginHandler != null) {
            return service.buildInvokeBundle(loginHandler.refreshForLocalToken(account));
        }
        return service.buildErrorBundle(logintype, -1, 17, "unsupport type");
    }
}
