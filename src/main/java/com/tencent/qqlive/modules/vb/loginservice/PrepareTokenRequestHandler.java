/*
 * Answers the daemon's prepare-token action. It reads the login type and two boolean flags from
 * the request, then checks initialization and handler presence, returning error codes 20 and 17
 * with invoke id -1. Otherwise it forwards the flags to the platform handler's prepareToken and
 * wraps the returned invoke id.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import android.os.Bundle;

/**
 * 预准备 Token 请求处理器。
 * <p>
 * 将上层的准备请求转发给对应登录插件，返回准备执行的调用 ID。
 * </p>
 */
public class PrepareTokenRequestHandler extends BundleParser {

    public final LoginDaemonImpl manager;

    public PrepareTokenRequestHandler(LoginDaemonImpl manager) {
        this.manager = manager;
    }

    @Override
    public Bundle invoke(Bundle paras) {
        int loginType = getLoginType(paras);
        // Both flags default to false when the bundle or the key is absent.
        boolean useQR = paras == null ? false : paras.getBoolean("use_qr_code", false);
        boolean onlyGetCode = paras == null ? false : paras.getBoolean("request_way", false);
        LoginDaemonImpl m = manager;
        if (!m.ensureInitialized()) {
            return m.buildErrorBundle(loginType, -1, 20, "not init");
        }
        LoginHandler provider = m.loginHandlers.get(loginType);
        if (provider == null) {
            return m.buildErrorBundle(loginType, -1, 17, "unsupport type");
        }
        int invokeId = provider.prepareToken(useQR, onlyGetCode);
        // An invoke id of -1 from prepareToken produces a null reply.
        return m.buildInvokeBundle(invokeId);
    }
}
