package androidx.appcompat.widget;

import com.tencent.qqlive.modules.vb.loginservice.LoginDaemonClient;
import com.tencent.qqlive.modules.vb.loginservice.QQAccountInfoFactory;

/**
 * The app's merged runnable: kind 9 registers a connected login daemon client's message callback
 * with the daemon under the client's process id.
 */
public final class d1_2 implements Runnable {
    public final Object target;
    public final int kind;

    public d1_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Every other kind does nothing.
        if (kind == 9) {
            LoginDaemonClient client = (LoginDaemonClient) target;
            // Holding the client's lock keeps the null check and the registration together against
            // other code locking the same client.
            synchronized (client) {
                try {
                    if (client.daemon != null) {
                        client.daemon.registerListener(LoginDaemonClient.processId, client.daemonCallback);
                    }
                } catch (Exception e) {
                    QQAccountInfoFactory.logException("LoginDaemonClient", e);
                }
            }
        }
    }
}
