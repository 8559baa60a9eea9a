/*
 * Runnable that delivers one refresh failure. The listener is either the one given, or one looked
 * up in the owner by type and invoke id, where remove decides whether that lookup drops the
 * registration. The cost is reported before any listener runs, and it is reported even when no
 * listener is found.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import com.tencent.qqlive.modules.vb.unicmd.impl.DebugConfig;

/**
 * Reports a failed refresh and hands the error to the refresh listener; without an explicit
 * listener the one registered for the session is taken.
 */
public final class ListenerPostTask implements Runnable {
    public final ListenerManager owner;
    public final LoginEventListener listener;
    public final long timestamp;
    public final int type;
    public final int invokeId;
    public final boolean remove;
    public final int code;
    public final String message;

    public ListenerPostTask(ListenerManager owner, LoginEventListener listener, long timestamp, int type, int invokeId, boolean remove, int code, String message) {
        this.owner = owner;
        this.listener = listener;
        this.timestamp = timestamp;
        this.type = type;
        this.invokeId = invokeId;
        this.remove = remove;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        LoginEventListener listener = this.listener;
        long timestamp = this.timestamp;
        long latency = 0;
        // With no explicit listener, the registration supplies the session timestamp (freeTimeMS)
        // in place of this.timestamp. It also sets latency to now minus startTimeMs, so a
        // registration started at 1000 ms and run at 1250 ms gives 250. With an explicit listener,
        // latency stays 0.
        if (listener == null) {
            ListenerManager.TimedListener<LoginEventListener> timed = owner.getListener(type, invokeId, remove);
            if (timed != null) {
                listener = timed.get();
                timestamp = timed.freeTimeMS;
                latency = System.currentTimeMillis() - timed.startTimeMs;
            }
        }
        DebugConfig.reportCost(type, code, message, latency);
        if (listener != null) {
            listener.onRefreshFailure(timestamp, type, code, message);
        }
    }
}
