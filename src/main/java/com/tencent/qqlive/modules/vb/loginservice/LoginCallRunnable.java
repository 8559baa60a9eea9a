/*
 * Runnable that delivers a login failure to a callback, looking one up in the ListenerManager when
 * none was given. The lookup uses the type and login mode with the flag fixed to false. A found
 * listener supplies its stored time. Nothing is sent to DebugConfig here.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import android.os.Bundle;

public final class LoginCallRunnable implements Runnable {
    public final ListenerManager owner;
    public final LoginCallback callback;
    public final int type;
    public final int loginMode;
    public final int errCode;
    public final String errMsg;
    public final Bundle errExt;

    @Override
    public final void run() {
        ListenerManager owner = this.owner;
        LoginCallback callback = this.callback;
        int loginType = this.type;
        int loginMode = this.loginMode;
        int errCode = this.errCode;
        String errMsg = this.errMsg;
        Bundle errExt = this.errExt;

        // -1 is passed on when the callback came from the constructor, since no timed listener
        // supplied a time.
        long timestamp = -1;
        if (callback == null) {
            ListenerManager.TimedListener timed = owner.getListener(loginType, loginMode, false);
            if (timed != null) {
                callback = (LoginCallback) timed.get();
                timestamp = timed.freeTimeMS;
        }
        }
        // With neither a given nor a found callback, the failure is dropped.
        if (callback != null) {
            callback.onLoginFailure(timestamp, loginType, errCode, errMsg, errExt);
        }
        return;
    }
    public LoginCallRunnable(ListenerManager owner, LoginCallback callback, int type, int loginMode, int errCode, String errMsg, Bundle errExt) {
        this.owner = owner;
        this.callback = callback;
        this.type = type;
        this.loginMode = loginMode;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.errExt = errExt;
    }
}
