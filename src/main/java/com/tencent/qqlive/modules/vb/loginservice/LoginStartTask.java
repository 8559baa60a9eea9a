/*
 * Runnable that calls onLoginStart with the session id it was given. Unlike the other tasks it
 * does no ListenerManager lookup. A null callback makes it do nothing.
 */
package com.tencent.qqlive.modules.vb.loginservice;

/**
 * Tells a login callback that its login has started.
 */
public final class LoginStartTask implements Runnable {
    public final LoginCallback callback;
    public final int loginType;
    public final long sessionId;

    public LoginStartTask(LoginCallback callback, int loginType, long sessionId) {
        this.callback = callback;
        this.loginType = loginType;
        this.sessionId = sessionId;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onLoginStart(sessionId, loginType);
        }
    }
}
