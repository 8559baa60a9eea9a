/*
 * Keeps the active connection's kind and name in static fields and notifies registered listeners
 * when the kind changes. refreshNetworkState classifies the link as Wi-Fi, 2G, 3G, 4G or unknown
 * and builds the name. Its finally block calls each listener whenever the type differs from its
 * value on entry. The receiver and AccessIPManager both trigger it, and the class lock keeps
 * refreshes one at a time.
 */
package app.access;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import diag.logconfig.AppEnv;

public class NetworkState {

    /**
     * available is set false only when no connected active network exists; resetNetworkState alone
     * leaves it unchanged.
     */
    public static volatile boolean available = true;
    public static volatile boolean isWap = false;
    public static String extraInfo = "";
    public static volatile int networkType = NetworkState.NETWORK_TYPE_UNKNOWN;

    public static final int NETWORK_TYPE_UNKNOWN = 0;
    public static final int NETWORK_TYPE_WIFI = 1;
    public static final int NETWORK_TYPE_2G = 2;
    public static final int NETWORK_TYPE_3G = 3;
    public static final int NETWORK_TYPE_4G = 4;
    /**
     * Sent to the scheduler as its lookup key: "ssid_" plus SSID and BSSID on Wi-Fi, "apn_" plus
     * the lower-cased APN on mobile, else "unknown".
     */
    public static String networkName = "unknown";
    /**
     * Keyed by tag, so registering twice under one tag keeps only the later listener.
     */
    public static final Map<String, NetworkSwitchListener> listeners = new ConcurrentHashMap<String, NetworkSwitchListener>();
    /**
     * Each broadcast posts the refresh to AppEnv.mainHandler and drops any error it throws.
     */
    public static BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            AppEnv.mainHandler.post(new Runnable() {
                public void run() {

                    try {
                        refreshNetworkState();
                    } catch (Throwable e) {
                    }
                }
            });
        }
    };
    public static String apnCmwap = "cmwap";
    public static String apn3gwap = "3gwap";
    public static String apnUniwap = "uniwap";
    public static String apnCtwap = "ctwap";

    /**
     * Gives 1, 2 or 3 for three operator groups, first by SIM operator code when the SIM state is
     * 5, then by substrings of the lower-cased APN, else 0; an APN of "3GWAP" with no match on the
     * SIM gives 2.
     */
    public static Integer getApnType(Context context, String mobileCurName) {
        TelephonyManager teleMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (teleMgr != null && teleMgr.getSimState() == 5) {
            String operator = teleMgr.getSimOperator();
            if (operator.length() > 0) {
                if (operator.equals("46000") || operator.equals("46002")) {
                    return Integer.valueOf(1);
                }

                if (operator.equals("46001")) {
                    return Integer.valueOf(2);
                }

                if (operator.equals("46003")) {
                    return Integer.valueOf(3);
                }
            }
        }

        if (mobileCurName != null) {
            String lowerApn = mobileCurName.toLowerCase();
            if (lowerApn.contains("cmnet") || lowerApn.contains("cmwap")) {
                return Integer.valueOf(1);
            }

            if (lowerApn.contains("uninet") || lowerApn.contains("uniwap") || lowerApn.contains("3gnet") || lowerApn.contains("3gwap")) {
                return Integer.valueOf(2);
            }

            if (lowerApn.contains("ctnet") || lowerApn.contains("ctwap")) {
                return Integer.valueOf(3);
            }
        }

        return Integer.valueOf(0);
    }

    /**
     * Leaves available untouched; extraInfo becomes "unknown" although it starts as an empty
     * string.
     */
    public static void resetNetworkState() {
        extraInfo = "unknown";
        networkType = NETWORK_TYPE_UNKNOWN;
        networkName = "unknown";
        isWap = false;
    }

    public static void registerListener(String obj, NetworkSwitchListener listener) {
        // Uses the same lock the finally block holds while notifying, so a registration never
        // lands mid-pass.
        synchronized (listeners) {
            listeners.put(obj, listener);
        }
    }

    public synchronized static void refreshNetworkState() {

        // Captured so the finally block can tell whether any path, even a thrown error, changed
        // the type.
        int beforeType = networkType;
        try {
            ConnectivityManager connMgr = (ConnectivityManager) AppEnv.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();

            if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable() || !activeNetworkInfo.isConnected()) {
                // The finally block still runs here and notifies if the type was not already
                // unknown.
                resetNetworkState();
                available = false;
                return;
            }
            available = true;

            //获取网络关联类型
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                networkType = NetworkState.NETWORK_TYPE_WIFI;
                NetworkState.isWap = false;
                WifiManager wifiManager = (WifiManager) AppEnv.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                networkName = "ssid_" + wifiInfo.getSSID() + wifiInfo.getBSSID();
                return;
            }

            String apn = activeNetworkInfo.getExtraInfo();
            // Missing extra info resets state before the mobile check, so such a link reports type
            // 0 while available stays true.
            if (apn == null) {
                resetNetworkState();
                return;
            }

            extraInfo = apn.trim().toLowerCase();
            if (activeNetworkInfo.getType() != ConnectivityManager.TYPE_MOBILE) {
                resetNetworkState();
                return;
            }

            networkName = "apn_" + extraInfo;

            getApnType(AppEnv.getContext(), extraInfo).intValue();
            // EDGE, GPRS and CDMA count as 2G; LTE and subtype 19 as 4G; every other subtype,
            // unknown ones included, falls to 3G.
            switch (activeNetworkInfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    networkType = NetworkState.NETWORK_TYPE_2G;
                    break;

                default:

                    switch (activeNetworkInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_LTE:
                        case 19: // LTE_CA
                            networkType = NetworkState.NETWORK_TYPE_4G;
                            break;

                        default:

                            networkType = NetworkState.NETWORK_TYPE_3G;
                            break;
                    }
            }



            NetworkState.isWap = extraInfo.contains("wap");
            if (!NetworkState.isWap) {
                return;
            }
            if (extraInfo.contains(apn3gwap) || extraInfo.contains(apnCmwap) || extraInfo.contains(apnUniwap) || extraInfo.contains(apnCtwap)) {
                return;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (beforeType != networkType) {
                // Listeners run on the refreshing thread with both the class lock and the
                // listeners lock held, so one that refreshes again re-enters both on that thread.
                synchronized (listeners) {
                    for (NetworkSwitchListener listener : listeners.values()) {
                        if (listener != null) {
                            listener.onNetworkSwitch(networkType, networkName);
                        }
                    }
                }
            }
        }
    }
}
