package kv;

import android.content.BroadcastReceiver;
import android.content.Context;

/**
 * Unregisters the KV change receiver when the process crashes, then hands the crash on to the
 * handler that was installed before.
 */
public class KvCrashHandler implements Thread.UncaughtExceptionHandler {
    public final Context context;
    public final BroadcastReceiver receiver;
    public final Thread.UncaughtExceptionHandler previousHandler;

    public KvCrashHandler(Context context, BroadcastReceiver receiver, Thread.UncaughtExceptionHandler previousHandler) {
        this.context = context;
        this.receiver = receiver;
        this.previousHandler = previousHandler;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            // Throws if the receiver is not registered. The exception is ignored so the crash
            // still reaches the previous handler.
            context.unregisterReceiver(receiver);
        } catch (Exception ignored) {
        }
        // With no previous handler, nothing more is done here.
        if (previousHandler != null) {
            previousHandler.uncaughtException(t, e);
        }
    }
}
