/*
 * Network state monitor that follows only the system default network. start registers the
 * inherited callback with registerDefaultNetworkCallback. The callback, the started flag and stop
 * all come unchanged from the parent, so stop unregisters this same callback.
 */
package com.tencent.qqlive.modules.vb.networkservice.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;

import request.NetworkLogger;

public class DefaultNetworkStateMonitor extends NetworkStateMonitor {
    private static final String TAG_NETWORK_MONITOR = "NXNetwork_Network_StateMonitor";

    public DefaultNetworkStateMonitor(Context context) {
        super(context);
    }

    @SuppressLint("NewApi")
    @Override
    public void start() {
        ConnectivityManager connectivityManager = getConnectivityManager(context);
        if (connectivityManager == null) {
            NetworkLogger.impl.i(TAG_NETWORK_MONITOR, "network state monitor start fail, ConnectivityManager is null");
            return;
        }
        if (started) {
            NetworkLogger.impl.i(TAG_NETWORK_MONITOR, "network state monitor start fail, network callback is registered");
            return;
        }
        started = true;

        // Any exception from registration is logged here rather than thrown to the caller.
        try {
            connectivityManager.registerDefaultNetworkCallback(networkCallback);
        } catch (Exception e) {
            NetworkLogger.impl.e(TAG_NETWORK_MONITOR, "network state monitor start fail, ", e);
        }
    }
}
