package com.tencent.qqlive.modules.vb.networkservice.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;

import logging.Logger2;

/**
 * Variant that follows only the system default network instead of every network.
 */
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
            Logger2.instance.i(TAG_NETWORK_MONITOR, "network state monitor start fail, ConnectivityManager is null");
            return;
        }
        if (started) {
            Logger2.instance.i(TAG_NETWORK_MONITOR, "network state monitor start fail, network callback is registered");
            return;
        }
        // As in the base class, started is set even if registration then throws.
        started = true;

        try {
            connectivityManager.registerDefaultNetworkCallback(networkCallback);
        } catch (Exception e) {
            Logger2.instance.e(TAG_NETWORK_MONITOR, "network state monitor start fail, ", e);
        }
    }
}
