/*
 * Death callback for the login daemon binder. When the remote side dies, it logs the component,
 * reports the disconnect to the daemon client, and then asks the client to bind again.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import android.content.ComponentName;
import android.os.IBinder;

public final class BinderDeathRecipient implements IBinder.DeathRecipient {
    public final LoginDaemonClient daemonClient;
    public final ComponentName componentName;

    public BinderDeathRecipient(LoginDaemonClient daemonClient, ComponentName componentName) {
        this.daemonClient = daemonClient;
        this.componentName = componentName;
    }

    @Override
    public final void binderDied() {
        QQAccountInfoFactory.logInfo("LoginDaemonClient", "binderDied, componentName=" + this.componentName);
        this.daemonClient.handleServiceDisconnected(this.componentName);
        this.daemonClient.ensureBound();
    }
}
