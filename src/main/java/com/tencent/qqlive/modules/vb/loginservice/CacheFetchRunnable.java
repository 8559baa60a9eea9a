/*
 * Runs one of two listener notifications, chosen by mode. Mode 0 tells a login event listener that
 * a refresh started. Any other mode treats the entry as a logout task: it reports the elapsed cost
 * and then tells the task listener that the logout succeeded. Both paths look up the listener in
 * the shared listener manager by cacheKey and subKey.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import com.tencent.qqlive.modules.vb.unicmd.impl.DebugConfig;

public final class CacheFetchRunnable implements Runnable {
    public final int cacheKey;
    public final int subKey;
    public final int mode;
    public final ListenerManager cache;

    public CacheFetchRunnable(ListenerManager cache, int cacheKey, int subKey, int mode) {
        this.mode = mode;
        this.cache = cache;
        this.cacheKey = cacheKey;
        this.subKey = subKey;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ListenerManager.TimedListener innerListener = cache.getListener(cacheKey, subKey, false);
                LoginEventListener listener = null;
                long timeoutLeft = -1;
                if (innerListener != null) {
                    listener = (LoginEventListener) innerListener.get();
                    timeoutLeft = innerListener.freeTimeMS;
                }
                if (listener != null) {
                    listener.onRefreshStart(timeoutLeft, cacheKey);
                }
                break;
            default:
                // Unlike the mode 0 branch, this lookup passes true to getListener.
                ListenerManager.TimedListener taskListener = cache.getListener(cacheKey, subKey, true);
                TaskListener realListener = null;
                timeoutLeft = -1;
                long requestCost = 0;
                if (taskListener != null) {
                    realListener = (TaskListener) taskListener.get();
                    timeoutLeft = taskListener.freeTimeMS;
                    // Elapsed time since the entry started. For example, a start of 1000 and a
                    // current time of 1350 give 350 ms.
                    requestCost = System.currentTimeMillis() - taskListener.startTimeMs;
                }
                // The cost is reported even when no entry is found, and in that case it is 0.
                DebugConfig.reportCost(cacheKey, 0, "", requestCost);
                if (realListener != null) {
                    realListener.onLogoutSuccess(timeoutLeft, cacheKey);
                }
                break;
        }

    }

}
