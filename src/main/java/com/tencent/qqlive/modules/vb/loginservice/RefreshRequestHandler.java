/*
 * Answers the daemon's refresh action. It reads the renew type and login type from the request,
 * then checks initialization, the handler and the login state, returning error codes 20, 17 and 1
 * with invoke id -1 on failure. A logged-in account is passed to the platform handler's refresh
 * with the renew type, and the resulting invoke id is returned.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import android.os.Bundle;

/**
 * 刷新请求处理器
 * <p>
 * 校验账号状态后触发对应平台的刷新流程。
 * </p>
 */
public class RefreshRequestHandler extends BundleParser {

    public final LoginDaemonImpl manager;

    public RefreshRequestHandler(LoginDaemonImpl manager) {
        this.manager = manager;
    }

    @Override
    public Bundle invoke(Bundle paras) {
        int reason;
        if (paras != null) {
            // A missing bundle or key gives -1, which is passed on to refresh unchanged.
            reason = paras.getInt("renew_type", -1);
        } else {
            reason = -1;
        }
        int loginType = getLoginType(paras);
        LoginDaemonImpl m = manager;
        if (!m.ensureInitialized()) {
            return m.buildErrorBundle(loginType, -1, 20, "not init");
        }
        LoginHandler provider = m.loginHandlers.get(loginType);
        if (provider == null) {
            return m.buildErrorBundle(loginType, -1, 17, "unsupport type");
        }
        VBLoginAccountInfo account = LoginCenter.getInstance().accountStore.getAccount(loginType);
        // Unlike refreshAll, an overdue account is not rejected here.
        if (!LoginTokenBuilder.isLoggedIn(account)) {
            QQAccountInfoFactory.logInfo(LoginDaemonImpl.TAG, "refresh, not login");
            return m.buildErrorBundle(loginType, -1, 1, "not login");
        }
        // The handler returns -1 when it does not start a refresh, which makes the reply null.
        int invokeId = provider.refresh(account, reason);
        return m.buildInvokeBundle(invokeId);
    }
}
