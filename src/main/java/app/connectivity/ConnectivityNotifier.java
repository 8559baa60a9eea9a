/*
 * Holds a receiver and a message; when run, it passes the message to the receiver's event sink
 * through success.
 */
package app.connectivity;

import com.tencent.rflutter.apm.base.connectivity.ConnectivityReceiver;

/**
 * Notify Flutter about connectivity change
 */
public class ConnectivityNotifier implements Runnable {

    public final ConnectivityReceiver receiver;

    public final String message;

    public ConnectivityNotifier(ConnectivityReceiver receiver, String message) {
        this.receiver = receiver;
        this.message = message;
    }

    @Override
    public void run() {
        receiver.eventSink.success(message);
    }
}
