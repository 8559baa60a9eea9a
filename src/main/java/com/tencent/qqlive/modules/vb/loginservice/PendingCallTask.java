package com.tencent.qqlive.modules.vb.loginservice;

import android.os.Bundle;

public final class PendingCallTask implements Runnable {
    public final DaemonClient daemon;
    public final int methodId;
    public final Bundle args;
    public final DaemonClient.BundleCallback callback;

    public PendingCallTask(DaemonClient daemon, int methodId, Bundle args, DaemonClient.BundleCallback callback) {
        this.daemon = daemon;
        this.methodId = methodId;
        this.args = args;
        this.callback = callback;
    }

    @Override
    public final void run() {
        LogUtil.logDebug("LoginDaemonClient", "call pending method:" + this.methodId);
        synchronized (this.daemon) {
            Bundle bundle = this.daemon.callMethod(this.methodId, this.args);
            if (this.callback != null) {
                this.callback.onResult(bundle);
            }
        }
    }
}
