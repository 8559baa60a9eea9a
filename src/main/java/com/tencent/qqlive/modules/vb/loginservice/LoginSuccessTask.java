package com.tencent.qqlive.modules.vb.loginservice;

import com.tencent.qqlive.modules.vb.unicmd.impl.DebugConfig;

/**
 * Reports a successful login and delivers the account to the registered callback.
 */
public final class LoginSuccessTask implements Runnable {
    public final ListenerManager listenerManager;
    public final int invokeId;
    public final int moduleId;
    public final int cmdId;
    public final boolean autoLogin;
    public final AccountInfo accountInfo;

    @Override
    public final void run() {
        // Removes the listener, so success is delivered at most once per invokeId and cmd.
        ListenerManager.TimedListener<LoginCallback> timedListener = this.listenerManager.getListener(this.invokeId, this.moduleId, true);
        long elapseTimeMS;
        LoginCallback callback;
        long freeTimeMS;
        if (timedListener != null) {
            callback = timedListener.get();
            freeTimeMS = timedListener.freeTimeMS;
            elapseTimeMS = System.currentTimeMillis() - timedListener.startTimeMs;
        } else {
            callback = null;
            freeTimeMS = -1L;
            elapseTimeMS = 0L;
        }
        // Success is always reported with code 0 and an empty message. This happens even when no
        // callback is left.
        DebugConfig.reportResult(this.invokeId, this.cmdId, 0, "", elapseTimeMS, this.autoLogin);
        if (callback != null) {
            callback.onLoginSuccess(freeTimeMS, this.invokeId, this.accountInfo);
        }
    }

    public LoginSuccessTask(ListenerManager listenerManager, int invokeId, int moduleId, int cmdId, boolean autoLogin, AccountInfo accountInfo) {
        this.listenerManager = listenerManager;
        this.invokeId = invokeId;
        this.moduleId = moduleId;
        this.cmdId = cmdId;
        this.autoLogin = autoLogin;
        this.accountInfo = accountInfo;
    }
}
