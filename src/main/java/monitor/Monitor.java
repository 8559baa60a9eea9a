package monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import logging.LogListener;
import transport.NetworkTypeUtil;

/**
 * Keeps the upload's network type current: on every connectivity change it is read again, so new
 * connections and segment sizes follow the network.
 */
public class Monitor extends BroadcastReceiver {
    /**
     * The shared receiver; init still registers whichever instance it is given.
     */
    public static final Monitor instance = new Monitor();
    public LogListener log;

    /** Registers receiver for connectivity changes; false when that fails. */
    public boolean init(Context context, Monitor receiver, LogListener log) {
        // The log is set before registering, so the first broadcast already has it.
        receiver.log = log;
        try {
            // Registered on the application context, so the receiver is not tied to an activity
            // context passed in.
            context.getApplicationContext().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Refreshes the cached type on every connectivity broadcast, connected or not.
        NetworkTypeUtil.update(context);
        if (log != null) {
            log.i("[upload]Monitor", "network type " + NetworkTypeUtil.getInstance(context).getNetType());
        }
    }
}
