/*
 * Holds the last known network state for the process and passes changes on to registered
 * listeners. The single instance lives in StateManagerHolder. setNetworkState and
 * refreshNetworkState are synchronized on it, and NetworkServiceManager locks the same object when
 * it registers listeners.
 */
package com.tencent.qqlive.modules.vb.networkservice.impl;

import android.content.Context;

import com.tencent.qqlive.modules.vb.networkservice.export.VBNetworkState;

import java.util.Set;

import network.NetworkStateListener;
import strings.LogFormatter;
import request.NetworkLogger;
import netutils.AppCacheHolder;

public class NetworkStateManager {
    private static final String TAG_STATE_MANAGER = "NXNetwork_Network_StateManager";

    public Set<NetworkStateListener> listeners = LogFormatter.newSet();

    /**
     * Volatile so unsynchronized readers see the latest value; it stays UNKNOWN until detection or
     * a callback sets it.
     */
    public volatile VBNetworkState networkState = VBNetworkState.NETWORK_STATE_UNKNOWN;
    public AppCacheHolder networkUtils = new AppCacheHolder();

    private NetworkStateManager() {
    }

    public static class StateManagerHolder {
        public static NetworkStateManager instance = new NetworkStateManager();
    }

    public synchronized void setNetworkState(VBNetworkState state) {
        // Listeners are called only on an actual change; for example, DISCONNECT followed by
        // DISCONNECT notifies no one.
        if (state != this.networkState) {
            NetworkLogger.impl.i(TAG_STATE_MANAGER, "notify network state change, curr state:" + state);

            this.networkState = state;
            for (NetworkStateListener listener : listeners) {
                listener.onStateChanged(state);
            }
        } else {
            NetworkLogger.impl.i(TAG_STATE_MANAGER, "network state not change, curr state:" + state);
        }
    }

    public synchronized void refreshNetworkState(Context context) {
        setNetworkState(networkUtils.detectNetworkState(context));
    }

}
