/*
 * Hands a cached account to the listener registered for a slot and login type. The task looks up
 * the timed listener in the ListenerManager and reports how long ago that listener started. It
 * then calls onRefreshSuccess with the listener's freeTimeMS and the account, or just reports a
 * cost of 0 when there is no listener.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import com.tencent.qqlive.modules.vb.unicmd.impl.DebugConfig;

public final class CachedLoginTask implements Runnable {
    public final AccountInfo accountInfo;
    public final ListenerManager notifier;
    public final int slot;
    public final int type;

    @Override
    public final void run() {
        ListenerManager notifier = this.notifier;
        int slot = this.slot;
        int type = this.type;
        AccountInfo accountInfo = this.accountInfo;
        ListenerManager.TimedListener timedListener = notifier.getListener(slot, type, true);
        long timeoutMillis;
        long elapsedMillis;
        LoginEventListener listener;
        if (timedListener != null) {
            listener = (LoginEventListener)timedListener.get();
            timeoutMillis = timedListener.freeTimeMS;
            elapsedMillis = System.currentTimeMillis() - timedListener.startTimeMs;
        } else {
            // With no registered listener, the timeout is -1 and the elapsed time is 0, so the
            // cost report below still runs once.
            timeoutMillis = -1L;
            elapsedMillis = 0L;
            listener = null;
        }

        // Reported whether or not a listener exists, so every run leaves exactly one cost entry
        // for the slot.
        DebugConfig.reportCost(slot, 0, "", elapsedMillis);
        if (listener != null) {
            listener.onRefreshSuccess(timeoutMillis, slot, accountInfo);
        }

    }

    public CachedLoginTask(ListenerManager notifier, int slot, int type, AccountInfo accountInfo) {
        this.notifier = notifier;
        this.slot = slot;
        this.type = type;
        this.accountInfo = accountInfo;
    }
}
