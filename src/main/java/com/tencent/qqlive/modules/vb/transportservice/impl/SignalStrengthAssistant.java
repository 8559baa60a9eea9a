/*
 * Holds the latest Wi-Fi and cellular signal levels, along with system services fetched lazily
 * from TransportServiceInitializer.appContext and cached. wifiReceiver recomputes wifiLevel on
 * each broadcast it receives, and SignalStrengthListener writes cellularLevel. A level of -1 means
 * not known.
 */
package com.tencent.qqlive.modules.vb.transportservice.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.tencent.qqlive.modules.vb.unicmd.impl.DebugConfig;

public class SignalStrengthAssistant {

    /**
     * Volatile so that a value written on the receiver or listener thread is seen by readers on
     * other threads.
     */
    public static volatile int wifiLevel = -1;
    public static volatile int cellularLevel = -1;

    public static WifiManager wifiManager;

    public static ConnectivityManager connectivityManager;

    public static TelephonyManager telephonyManager;

    public static PhoneStateListener phoneStateListener;

    /**
     * Assumes appContext is already set; the cached manager is returned on later calls without
     * another service lookup.
     */
    public static TelephonyManager getTelephonyManager() {
        if (telephonyManager == null) {
            Context appCtx = TransportServiceInitializer.appContext;
            telephonyManager = (TelephonyManager) appCtx.getSystemService(Context.TELEPHONY_SERVICE);
        }
        return telephonyManager;
    }

    /**
     * Takes a ConnectivityManager network type; returns null when the service is unavailable or
     * the query throws.
     */
    public static NetworkInfo getNetworkInfo(int wifi) {
        if (connectivityManager == null) {
            Context appCtx = TransportServiceInitializer.appContext;
            connectivityManager = (ConnectivityManager) appCtx.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        if (connectivityManager == null) {
            return null;
        }
        NetworkInfo networkInfo = null;
        try {
            networkInfo = connectivityManager.getNetworkInfo(wifi);
        } catch (Throwable e) {
            DebugConfig.logger.e("NXNetwork_Transport_SignalStrengthAssistant", "get networkInfo fail", e);
        }
        return networkInfo;
    }

    public static int getWifiLevel() {
        int level = -1;
        try {
            if (wifiManager == null) {
                Context appCtx = TransportServiceInitializer.appContext.getApplicationContext();
                wifiManager = (WifiManager) appCtx.getSystemService(Context.WIFI_SERVICE);
            }
            if (wifiManager == null) {
                return level;
            }
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo == null) {
                return level;
            }
            // 检查是不是真的有连
            NetworkInfo networkInfo = getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo == null || !networkInfo.isConnected()) {
                return level;
            }
            WifiInfo wifiInfo = connectionInfo;
            int rssi = wifiInfo.getRssi();
            // An RSSI of -127 leaves the level at -1; any other value is bucketed into five
            // levels, 0 to 4, with stronger signal giving a higher level.
            if (rssi != -127) {
                level = WifiManager.calculateSignalLevel(rssi, 5);
            }
        } catch (Throwable e) {
            DebugConfig.logger.e("NXNetwork_Transport_SignalStrengthAssistant", "get wifi strength fail", e);
        }
        return level;
    }

    public static BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SignalStrengthAssistant.wifiLevel = getWifiLevel();
        }
    };

}
