package task;

import com.tencent.qqlive.modules.vb.loginservice.LoginDaemonClient;

import java.util.ArrayList;

/**
 * Kind 1: runs the daemon calls a client queued, once its daemon is connected (calls made earlier
 * stay queued until the connection posts this again).
 */
public final class QRCodeScannedTask implements Runnable {
    public final LoginDaemonClient client;
    public final int kind;

    public QRCodeScannedTask(LoginDaemonClient client, int kind) {
        this.client = client;
        this.kind = kind;
    }

    @Override
    public void run() {
        ArrayList<Runnable> pending;
        // The queue is copied and cleared under the client's lock, and the calls run after the
        // lock is released. Each queued call runs once.
        synchronized (client) {
            // Without a daemon the queue stays for the next post of this task.
            if (client.daemon == null || client.pendingRunnables.isEmpty()) {
                return;
            }
            pending = new ArrayList<>(client.pendingRunnables);
            client.pendingRunnables.clear();
        }
        for (Runnable runnable : pending) {
            runnable.run();
        }
    }
}
