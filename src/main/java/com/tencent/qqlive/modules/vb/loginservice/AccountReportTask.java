/*
 * Runnable that records a login error result and then passes it to a login callback. When no
 * callback was supplied, run() asks the owning ListenerManager for the pending timed listener
 * under this type, login mode and flag. It then takes the callback, the stored time and a latency
 * measured from the listener's start time from that listener. The result goes to
 * DebugConfig.reportResult whether or not any callback is found.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import android.os.Bundle;

import com.tencent.qqlive.modules.vb.unicmd.impl.DebugConfig;

public final class AccountReportTask implements Runnable {
    public final ListenerManager owner;
    public final LoginCallback callback;
    public final long timestamp;
    public final int type;
    public final int loginMode;
    public final boolean flag;
    public final int code;
    public final int subCode;
    public final String message;
    public final boolean success;
    public final Bundle bundle;

    @Override
    public final void run() {
        ListenerManager owner = this.owner;
        LoginCallback callback = this.callback;
        long timestamp = this.timestamp;
        int type = this.type;
        int loginMode = this.loginMode;
        boolean flag = this.flag;
        int code = this.code;
        int subCode = this.subCode;
        String message = this.message;
        boolean success = this.success;
        Bundle bundle = this.bundle;

        // Latency stays 0 when a callback was passed in or no timed listener exists; in both cases
        // the constructor's timestamp is kept.
        long latency = 0;
        if (callback == null) {
            ListenerManager.TimedListener listener = owner.getListener(type, loginMode, flag);
            if (listener != null) {
                // The cast assumes the listener stored under this key is a LoginCallback; any
                // other type throws ClassCastException here.
                callback = (LoginCallback) listener.get();
                timestamp = listener.freeTimeMS;
                latency = System.currentTimeMillis() - listener.startTimeMs;
            }
        }

        // This runs before the callback, so the result is recorded even when the callback throws.
        DebugConfig.reportResult(type, code, subCode, message, latency, success);
        if (callback != null) {
            callback.onLoginError(timestamp, type, subCode, message, bundle);
        }
        return;
    }

    public AccountReportTask(ListenerManager owner, LoginCallback callback, long timestamp, int type, int loginMode, boolean flag, int code, int subCode, String message, boolean success, Bundle bundle) {
        this.owner = owner;
        this.callback = callback;
        this.timestamp = timestamp;
        this.type = type;
        this.loginMode = loginMode;
        this.flag = flag;
        this.code = code;
        this.subCode = subCode;
        this.message = message;
        this.success = success;
        this.bundle = bundle;
    }
}
