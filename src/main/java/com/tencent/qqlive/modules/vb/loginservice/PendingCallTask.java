/*
 * Deferred daemon call. When run, it logs the method id, calls invokeSync while holding the
 * daemon's monitor, and passes the Bundle to the callback if one was given.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import android.os.Bundle;

public final class PendingCallTask implements Runnable {
    public final LoginDaemonClient daemon;
    public final int methodId;
    public final Bundle args;
    public final LoginDaemonClient.BundleCallback callback;

    public PendingCallTask(LoginDaemonClient daemon, int methodId, Bundle args, LoginDaemonClient.BundleCallback callback) {
        this.daemon = daemon;
        this.methodId = methodId;
        this.args = args;
        this.callback = callback;
    }

    @Override
    public final void run() {
        QQAccountInfoFactory.logDebug("LoginDaemonClient", "call pending method:" + this.methodId);
        // Locking the daemon serializes this call with other code that synchronizes on it; the
        // callback also runs inside the lock.
        synchronized (this.daemon) {
            Bundle bundle = this.daemon.invokeSync(this.methodId, this.args);
            if (this.callback != null) {
                this.callback.onResult(bundle);
            }
        }
    }
}
