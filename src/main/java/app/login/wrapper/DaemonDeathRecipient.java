/*
 * Death recipient for the login daemon binder. When the binder dies, it logs the component name
 * through QQAccountInfoFactory.logger if a logger is set, then hands control back to the owning
 * LoginWrapperProxy.
 */
package app.login.wrapper;

import android.content.ComponentName;
import android.os.IBinder;

import com.tencent.qqlive.modules.vb.loginservice.QQAccountInfoFactory;

import com.tencent.qqlive.modules.vb.loginservice.Logger2;

public class DaemonDeathRecipient implements IBinder.DeathRecipient {
    public final LoginWrapperProxy proxy;

    public final ComponentName componentName;

    public DaemonDeathRecipient(LoginWrapperProxy proxy, ComponentName name) {
        this.proxy = proxy;
        componentName = name;
    }

    @Override
    public void binderDied() {
        String message = "binderDied, componentName=" + componentName;
        Logger2 delegate = QQAccountInfoFactory.logger;
        if (delegate != null) {
            delegate.logDebug("WrapperLoginProxy", message);
        }
        // This goes through the static helper because the instance method is private.
        LoginWrapperProxy.ensureLoginDaemon(proxy);
    }
}
