/*
 * Sends one login-result event to DebugConfig.reportEvent when run. Every value is fixed at
 * construction. run looks up the timed listener in ListenerManager for the login type and request
 * id, takes the time elapsed since that listener's start, and reports it with the type name, error
 * code, message and mode.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import android.text.TextUtils;

import com.tencent.qqlive.modules.vb.unicmd.impl.DebugConfig;

public final class ReportLoginEventTask implements Runnable {
    public final ListenerManager manager;
    public final int loginType;
    public final int requestId;
    public final int loginMode;
    public final int errorCode;
    public final String errorMessage;

    @Override
    public final void run() {
        ListenerManager manager = this.manager;
        final int loginType = this.loginType;
        final int requestId = this.requestId;
        final int loginMode = this.loginMode;
        final int errorCode = this.errorCode;
        final String errorMessage = this.errorMessage;
        // When no listener matches, TotalTime is reported as 0. For example, a listener started at
        // 1000 ms and read at 3500 ms gives 2500.
        final ListenerManager.TimedListener listener = manager.getListener(loginType, requestId, false);
        long totalTime = listener != null ? (System.currentTimeMillis() - listener.startTimeMs) : 0L;
        // A null or empty message is sent as a single space. Source is "quic:1" only when
        // WXAccountFactory.isHostReady() returns true.
        DebugConfig.reportEvent(
                "LoginModule", "1",
                "EventType", "2",
                "LoginType", DebugConfig.getLoginTypeName(loginType),
                "ErrorCode", String.valueOf(errorCode),
                "TotalTime", String.valueOf(totalTime),
                "Source", WXAccountFactory.isHostReady() ? "quic:1" : "quic:0",
                "ErrorMsg", TextUtils.isEmpty(errorMessage) ? " " : errorMessage,
                "LoginMode", String.valueOf(loginMode));
    }

    public ReportLoginEventTask(ListenerManager manager, int loginType, int requestId, int loginMode, int errorCode, String errorMessage) {
        this.manager = manager;
        this.loginType = loginType;
        this.requestId = requestId;
        this.loginMode = loginMode;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
