/*
 * Runnable run for a cancelled login. It looks the callback up with remove set to true, so the
 * registration leaves the owner. It then reports the result with the elapsed time and calls
 * onLoginCancel with the registration's freeTimeMS as the session id.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import com.tencent.qqlive.modules.vb.unicmd.impl.DebugConfig;

/**
 * Reports a cancelled login and tells the session's login callback, which is then dropped.
 */
public final class LoginCancelTask implements Runnable {
    public final ListenerManager owner;
    public final int loginType;
    public final int invokeId;
    public final int loginMode;
    public final int code;
    public final String message;

    public LoginCancelTask(ListenerManager owner, int loginType, int invokeId, int loginMode, int code, String message) {
        this.owner = owner;
        this.loginType = loginType;
        this.invokeId = invokeId;
        this.loginMode = loginMode;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        // Because remove is true, a later task for the same type and invoke id finds nothing.
        ListenerManager.TimedListener<LoginCallback> timed = owner.getListener(loginType, invokeId, true);
        LoginCallback callback = timed == null ? null : timed.get();
        // Latency is 0 when nothing was registered.
        DebugConfig.reportResult(loginType, loginMode, code, message, timed == null ? 0 : System.currentTimeMillis() - timed.startTimeMs, false);
        if (callback != null) {
            // timed cannot be null here, since callback is non-null only when timed is.
            callback.onLoginCancel(timed.freeTimeMS, loginType);
        }
    }
}
