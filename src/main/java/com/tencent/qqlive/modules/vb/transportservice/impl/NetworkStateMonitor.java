/*
 * Classifies the active network from ConnectivityManager's NetworkInfo. A missing context, manager
 * or info gives UNKNOWN, and info that is not connected gives DISCONNECT. Wi-Fi gives WIFI, and
 * any other type is classified by its telephony subtype.
 */
package com.tencent.qqlive.modules.vb.transportservice.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Current network type as the transport sees it; the timeouts and the no-network error code
 * depend on it.
 */
public class NetworkStateMonitor {

    public static VBTransportNetworkState getState() {
        Context context = TransportServiceInitializer.appContext;
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        try {
            // The call can throw, for example without network-state permission. Any throwable is
            // treated as no info, giving UNKNOWN.
            info = manager == null ? null : manager.getActiveNetworkInfo();
        } catch (Throwable ignored) {
        }
        if (info == null) {
            return VBTransportNetworkState.NETWORK_STATE_UNKNOWN;
        }
        if (!info.isConnected()) {
            return VBTransportNetworkState.NETWORK_STATE_DISCONNECT;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return VBTransportNetworkState.NETWORK_STATE_WIFI;
        }
        // Every non-Wi-Fi connection goes by subtype. An unlisted subtype, including one reported
        // for a non-mobile connection, falls to the default and reports 3G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_NR:
                return VBTransportNetworkState.NETWORK_STATE_5G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return VBTransportNetworkState.NETWORK_STATE_4G;
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                // Only GPRS, EDGE and CDMA count as 2G; any other older subtype reaches the
                // default and reports 3G.
                return VBTransportNetworkState.NETWORK_STATE_2G;
            default:
                return VBTransportNetworkState.NETWORK_STATE_3G;
        }
    }
}
