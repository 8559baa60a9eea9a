/*
 * A BroadcastReceiver bound to one QuicProbeHelper. Each broadcast submits the helper's
 * networkChangeRunnable to the shared executor, except that the first one after enabled was set
 * may be dropped.
 */
package com.tencent.qqlive.modules.vb.transportservice.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import switches.ConfigSwitch;
import threading.ExecutorHolder;

/**
 * Runs the helper's network-change task on each connectivity broadcast.
 */
public class QuicNetworkChangeReceiver extends BroadcastReceiver {

    public final QuicProbeHelper helper;

    public QuicNetworkChangeReceiver(QuicProbeHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // enabled is read and written without a lock, straight on the helper.
        QuicProbeHelper probeHelper = helper;
        // The first broadcast clears enabled; if the switch is on, that first broadcast is
        // skipped.
        if (probeHelper.enabled) {
            // enabled is cleared before the switch is read. Even with the switch off, later
            // broadcasts therefore take the plain path.
            probeHelper.enabled = false;
            // The switch is read on every such broadcast and defaults to false.
            if (ConfigSwitch.getBoolean("vb_net_quic_net_change_probe_fix", false)) {
                return;
            }
        }
        // Work is handed to a background executor so the broadcast thread is not blocked.
        ExecutorHolder.executor.execute(helper.networkChangeRunnable);
    }
}
