/*
 * Runnable that looks up the TaskListener by login type and invoke id without removing it, so a
 * later completion task can still find it. It calls onLogoutStart with the registration's
 * freeTimeMS as the session id.
 */
package com.tencent.qqlive.modules.vb.loginservice;

/**
 * Tells the session's logout listener that the logout has started; the listener stays registered.
 */
public final class LogoutStartTask implements Runnable {
    public final ListenerManager owner;
    public final int loginType;
    public final int invokeId;
    public final int mode;

    public LogoutStartTask(ListenerManager owner, int loginType, int invokeId, int mode) {
        this.owner = owner;
        this.loginType = loginType;
        this.invokeId = invokeId;
        this.mode = mode;
    }

    @Override
    public void run() {
        ListenerManager.TimedListener<TaskListener> timed = owner.getListener(loginType, invokeId, false);
        TaskListener listener = timed == null ? null : timed.get();
        // Nothing is called when no registration exists; timed is non-null whenever listener is.
        if (listener != null) {
            listener.onLogoutStart(timed.freeTimeMS, loginType);
        }
    }
}
