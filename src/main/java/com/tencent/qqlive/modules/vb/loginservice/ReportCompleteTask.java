/*
 * Reports an expired QR code for one invocation. It removes the listener stored under (loginType,
 * invokeId), reports the given result code and message with the elapsed time to DebugConfig, and
 * then calls onQrCodeExpired.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import com.tencent.qqlive.modules.vb.unicmd.impl.DebugConfig;

/**
 * 上报用户二维码过期任务
 */
public final class ReportCompleteTask implements Runnable {

    public final ListenerManager listenerManager;
    public final int loginType;
    public final int invokeId;
    public final int loginMode;
    public final int resultCode;
    public final String message;

    /**
     * Reports a QR code expiry for one invocation. It runs on whatever thread the task is posted
     * to. Listeners are kept under (loginType, invokeId), as for the other login tasks.
     */
    public ReportCompleteTask(ListenerManager listenerManager, int loginType, int invokeId, int loginMode, int resultCode, String message) {
        this.listenerManager = listenerManager;
        this.loginType = loginType;
        this.invokeId = invokeId;
        this.loginMode = loginMode;
        this.resultCode = resultCode;
        this.message = message;
    }

    @Override
    public final void run() {
        // Because the listener is removed, a second run, or any later task with the same key,
        // finds no listener.
        ListenerManager.TimedListener<LoginCallback> timedListener = this.listenerManager.getListener(this.loginType, this.invokeId, true);
        long elapseTimeMS;
        LoginCallback callback;
        long freeTimeMS;
        // No listener gives elapsed 0 and no callback, though the report is still sent. A listener
        // registered 200 ms earlier gives elapsed 200.
        if (timedListener != null) {
            callback = timedListener.get();
            freeTimeMS = timedListener.freeTimeMS;
            elapseTimeMS = System.currentTimeMillis() - timedListener.startTimeMs;
        } else {
            callback = null;
            freeTimeMS = -1L;
            elapseTimeMS = 0L;
        }
        DebugConfig.reportResult(this.loginType, this.loginMode, this.resultCode, this.message, elapseTimeMS, false);
        if (callback != null) {
            callback.onQrCodeExpired(freeTimeMS, this.loginType);
        }
    }

}
