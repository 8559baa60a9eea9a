package com.tencent.qqlive.modules.vb.loginservice;

import android.content.ComponentName;
import android.os.IBinder;

public final class BinderDeathRecipient implements IBinder.DeathRecipient {
    public final DaemonClient daemonClient;
    public final ComponentName componentName;

    public BinderDeathRecipient(DaemonClient daemonClient, ComponentName componentName) {
        this.daemonClient = daemonClient;
        this.componentName = componentName;
    }

    @Override
    public final void binderDied() {
        LogUtil.logInfo("LoginDaemonClient", "binderDied, componentName=" + this.componentName);
        this.daemonClient.resetConnection(this.componentName);
        this.daemonClient.reconnect();
    }
}
