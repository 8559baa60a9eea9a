/*
 * Runnable that reports a logout failure to DebugConfig and then passes it to a TaskListener. When
 * no callback was given, it looks one up in the owner by type, login mode and flag, taking the
 * listener's stored time and measuring latency from its start time.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import com.tencent.qqlive.modules.vb.unicmd.impl.DebugConfig;

public final class LoginReportTask implements Runnable {
    public final ListenerManager owner;
    public final TaskListener callback;
    public final long timestamp;
    public final int type;
    public final int loginMode;
    public final boolean flag;
    public final int code;
    public final String message;

    @Override
    public final void run() {
        ListenerManager owner = this.owner;
        TaskListener callback = this.callback;
        long timestamp = this.timestamp;
        int type = this.type;
        int loginMode = this.loginMode;
        boolean flag = this.flag;
        int code = this.code;
        String message = this.message;

        // Stays 0 when the callback was given or no timed listener is found.
        long latency = 0;
        if (callback == null) {
            ListenerManager.TimedListener listener = owner.getListener(type, loginMode, flag);
            if (listener != null) {
                // The cast assumes the stored listener is a TaskListener; any other type throws
                // ClassCastException here.
                callback = (TaskListener) listener.get();
                timestamp = listener.freeTimeMS;
                latency = System.currentTimeMillis() - listener.startTimeMs;
            }
        }

        // Reported whether or not any callback exists, and before the callback runs.
        DebugConfig.reportLoginError(type, code, message, latency);
        if (callback != null) {
            callback.onLogoutFailure(timestamp, type, code, message);
        }
        return;
    }
    public LoginReportTask(ListenerManager owner, TaskListener callback, long timestamp, int type, int loginMode, boolean flag, int code, String message) {
        this.owner = owner;
        this.callback = callback;
        this.timestamp = timestamp;
        this.type = type;
        this.loginMode = loginMode;
        this.flag = flag;
        this.code = code;
        this.message = message;
    }
}
