/*
 * Answers the daemon's logout action for one login type. It checks in order that the daemon is
 * initialized, that a handler exists for the type, and that the stored account is logged in. Each
 * failed check returns an error bundle with invoke id -1, and codes 20, 17 and 1 in that order.
 * Otherwise the handler starts the logout and its invoke id is returned.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import android.os.Bundle;

/**
 * 登出请求处理器。
 * <p>
 * 校验账号登录状态后通知对应平台登出。
 * </p>
 */
public class LogoutRequestHandler extends BundleParser {
    public final LoginDaemonImpl manager;

    public LogoutRequestHandler(LoginDaemonImpl manager) {
        this.manager = manager;
    }

    @Override
    public Bundle invoke(Bundle paras) {
        int loginType = getLoginType(paras);
        LoginDaemonImpl m = manager;
        if (!m.ensureInitialized()) {
            return m.buildErrorBundle(loginType, -1, 20, "not init");
        }
        LoginHandler provider = m.loginHandlers.get(loginType);
        if (provider == null) {
            return m.buildErrorBundle(loginType, -1, 17, "unsupport type");
        }

        VBLoginAccountInfo accountInfo = LoginCenter.getInstance().accountStore.getAccount(loginType);
        if (!LoginTokenBuilder.isLoggedIn(accountInfo)) {
            QQAccountInfoFactory.logInfo(LoginDaemonImpl.TAG, "logout, account is null");
            return m.buildErrorBundle(loginType, -1, 1, "not login");
        }
        // The stored account is passed to the platform handler, whose returned invoke id
        // identifies the logout for later callbacks.
        int invokeId = provider.logout(accountInfo);
        // A handler result of -1 yields a null bundle, not an error bundle.
        return m.buildInvokeBundle(invokeId);
    }
}
