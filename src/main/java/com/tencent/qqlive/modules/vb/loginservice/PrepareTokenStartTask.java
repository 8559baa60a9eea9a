/*
 * Runnable that looks up the login callback by type and invoke id and calls onLoginStart with the
 * registration's freeTimeMS as the session id. Nothing happens when no callback is registered.
 */
package com.tencent.qqlive.modules.vb.loginservice;

/**
 * Tells the session's login callback that the channel login (token preparation) has started; the
 * callback stays registered.
 */
public final class PrepareTokenStartTask implements Runnable {
    public final ListenerManager owner;
    public final int loginType;
    public final int invokeId;
    public final int loginMode;

    public PrepareTokenStartTask(ListenerManager owner, int loginType, int invokeId, int loginMode) {
        this.owner = owner;
        this.loginType = loginType;
        this.invokeId = invokeId;
        this.loginMode = loginMode;
    }

    @Override
    public void run() {
        // Because remove is false, the callback stays for the login's later result or cancel task;
        // LoginCancelTask, for example, removes it.
        ListenerManager.TimedListener<LoginCallback> timed = owner.getListener(loginType, invokeId, false);
        LoginCallback callback = timed == null ? null : timed.get();
        if (callback != null) {
            callback.onLoginStart(timed.freeTimeMS, loginType);
        }
    }
}
