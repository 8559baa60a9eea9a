/*
 * Finishes a successful login. It removes the listener stored under (loginType, sessionId),
 * reports result code 0 with the time since registration to DebugConfig, and then hands the
 * account to onLoginSuccess.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import com.tencent.qqlive.modules.vb.unicmd.impl.DebugConfig;

public final class LoginSuccessTask implements Runnable {
    public final ListenerManager listenerManager;
    public final int loginType;
    public final int sessionId;
    public final int loginMode;
    public final boolean autoLogin;
    public final AccountInfo accountInfo;

    @Override
    public final void run() {
        // Removes the listener, so success is delivered at most once per login type and session.
        ListenerManager.TimedListener<LoginCallback> timedListener = this.listenerManager.getListener(this.loginType, this.sessionId, true);
        long elapseTimeMS;
        LoginCallback callback;
        long freeTimeMS;
        // Without a listener, the report still runs with elapsed 0 and no callback is made. A
        // listener registered at 1000 ms and run at 1350 ms gives elapsed 350.
        if (timedListener != null) {
            callback = timedListener.get();
            freeTimeMS = timedListener.freeTimeMS;
            elapseTimeMS = System.currentTimeMillis() - timedListener.startTimeMs;
        } else {
            callback = null;
            freeTimeMS = -1L;
            elapseTimeMS = 0L;
        }
        // The report is sent before the callback, so it goes out even if the callback throws.
        DebugConfig.reportResult(this.loginType, this.loginMode, 0, "", elapseTimeMS, this.autoLogin);
        if (callback != null) {
            callback.onLoginSuccess(freeTimeMS, this.loginType, this.accountInfo);
        }
    }

    public LoginSuccessTask(ListenerManager listenerManager, int loginType, int sessionId, int loginMode, boolean autoLogin, AccountInfo accountInfo) {
        this.listenerManager = listenerManager;
        this.loginType = loginType;
        this.sessionId = sessionId;
        this.loginMode = loginMode;
        this.autoLogin = autoLogin;
        this.accountInfo = accountInfo;
    }
}
