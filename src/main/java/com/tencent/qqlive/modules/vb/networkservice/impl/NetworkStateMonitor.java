/*
 * Watches connectivity through the Android ConnectivityManager and feeds the results into the
 * shared NetworkStateManager. The constructor builds one NetworkCallback. It re-detects the state
 * when a network becomes available or its link properties change, and reports DISCONNECT directly
 * when a network is lost. start registers that callback and stop unregisters it. The started flag
 * keeps the two paired, so a repeated start or a stop before any start returns without calling the
 * system.
 */
package com.tencent.qqlive.modules.vb.networkservice.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkRequest;

import com.tencent.qqlive.modules.vb.networkservice.export.VBNetworkState;

import request.NetworkLogger;

public class NetworkStateMonitor implements Startable {
    private static final String TAG_NETWORK_MONITOR = "NXNetwork_Network_StateMonitor";

    /**
     * Volatile flag shared by start and stop; stop clears it only after unregistering succeeds.
     */
    public volatile boolean started = false;

    public ConnectivityManager.NetworkCallback networkCallback;
    public Context context;

    public NetworkStateMonitor(final Context context) {
        this.context = context;

        // One callback object is kept for the monitor's whole life, because
        // unregisterNetworkCallback must receive the same instance that was registered.
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                NetworkLogger.impl.i(TAG_NETWORK_MONITOR, "onAvailable()");

                // 用detectNetworkState重新判断当前网络状态
                NetworkStateManager.StateManagerHolder.instance.refreshNetworkState(context);
            }

            @Override
            public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                super.onLinkPropertiesChanged(network, linkProperties);
                NetworkLogger.impl.i(TAG_NETWORK_MONITOR, "onLinkPropertiesChanged()");

                // A link change, such as a new address or DNS server, can alter the detected state
                // without a new network appearing, so the state is re-detected here too.
                NetworkStateManager.StateManagerHolder.instance.refreshNetworkState(context);
            }

            @Override
            public void onLost(Network network) {
                super.onLost(network);
                NetworkLogger.impl.i(TAG_NETWORK_MONITOR, "onLost()");

                // No detection on loss: the state is forced to DISCONNECT, and a later onAvailable
                // detects it again.
                NetworkStateManager.StateManagerHolder.instance.setNetworkState(VBNetworkState.NETWORK_STATE_DISCONNECT);
            }
        };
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

        // A request built with only the builder's defaults, so the callback hears about every
        // matching network and not just the default one.
        NetworkRequest request = new NetworkRequest.Builder().build();
        try {
            connectivityManager.registerNetworkCallback(request, networkCallback);
        } catch (Exception e) {
            NetworkLogger.impl.e(TAG_NETWORK_MONITOR, "network state monitor start fail, ", e);
        }
    }

    @SuppressLint("NewApi")
    public void stop() {
        ConnectivityManager connectivityManager = getConnectivityManager(context);
        if (connectivityManager == null) {
            NetworkLogger.impl.i(TAG_NETWORK_MONITOR, "network state monitor stop fail, ConnectivityManager is null");
            return;
        }
        if (!started) {
            NetworkLogger.impl.i(TAG_NETWORK_MONITOR, "network state monitor stop fail, network callback is not registered");
            return;
        }

        try {
            connectivityManager.unregisterNetworkCallback(networkCallback);
            started = false;
        } catch (Exception e) {
            NetworkLogger.impl.e(TAG_NETWORK_MONITOR, "network state monitor stop fail,", e);
        }
    }

    /**
     * getSystemService can return null, which is why start and stop check the result before using
     * it.
     */
    public ConnectivityManager getConnectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
