/*
 * Builds a NetworkState value from the connectivity service. When the active network is Wi-Fi, it
 * adds the Wi-Fi SSID and BSSID. An application context is cached in a static field, taken from
 * CurrentApplication, and used for the Wi-Fi lookup in place of the caller's context. NetworkState
 * equality compares the connected flag, type, SSID, BSSID and only whether network info is
 * present. Two snapshots of the same network therefore compare equal even when their NetworkInfo
 * objects differ.
 */
package app.utils;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

public class NetworkUtils {

    public static Context appContext = null;
    public static volatile NetworkState cachedNetworkState = null;



    /**
     * Returns the cached context once it is set. Otherwise it asks CurrentApplication again on
     * each call, because a null result is not stored.
     */
    public static Context getAppContext() {
        if (appContext != null) {
            return appContext;
        }
        Application application = CurrentApplication.getApplication();
        if (application != null && appContext == null) {
            appContext = application;
        }
        return appContext;
    }

    /**
     * The network counts as connected only when active info exists and reports itself available.
     * For example, an available Wi-Fi network gives connected true with type TYPE_WIFI. No active
     * network gives false with type -1.
     */
    public static NetworkState getNetworkState(Context context) {
        NetworkInfo info = null;
        int type = -1;
        boolean connected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                info = cm.getActiveNetworkInfo();
            }
            if (info != null && info.isAvailable()) {
                connected = true;
                type = info.getType();
            }
        } catch (Exception t) {
            // With type -1 the Wi-Fi branch below is skipped, so the SSID and BSSID end up as
            // empty strings.
            t.printStackTrace();
            //出错时视为已连接，类型未知
            connected = true;
            type = -1;
        }
        //获取wifi的bssid等数据
        String bssid = null;
        String ssid = null;
        // Wi-Fi details are read only for a connected Wi-Fi network. Every other state keeps a
        // null SSID and BSSID here.
        if (connected && type == ConnectivityManager.TYPE_WIFI) {
            Context context_ = getAppContext();
            if (context_ == null) {
                context_ = context;
            }
            if (!(context_ instanceof Application)) {
                // Falls back to the caller's application context if no application context could be found.
                Context application_ = context_.getApplicationContext();
                if (application_ != null) {
                    context_ = application_;
                }
            }
            WifiManager wifiMan = (WifiManager) context_.getSystemService(Context.WIFI_SERVICE);
            if (wifiMan != null) {
                // A failure reading Wi-Fi info leaves the SSID and BSSID null, and the constructor
                // turns them into empty strings.
                try {
                    WifiInfo wifiInfo = wifiMan.getConnectionInfo();
                    if (wifiInfo != null) {
                        bssid = wifiInfo.getBSSID();
                        ssid = wifiInfo.getSSID();
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
        NetworkState networkState = new NetworkState(connected, type, ssid, bssid, info);
        return networkState;
    }

    public static class NetworkState {
        public boolean connected = false;
        public int type = -1;
        public String ssid;
        public String bssid;
        public NetworkInfo networkInfo;

        public NetworkState() {
            this(false, -1, "", "", null);
        }

        /**
         * A null SSID or BSSID is stored as an empty string, so equals compares "" rather than
         * null. The no-argument constructor gives a disconnected state with type -1.
         */
        public NetworkState(boolean c, int t, String s, String b,
                            NetworkInfo info) {
            this.connected = c;
            this.type = t;
            if (b == null)
                b = "";
            if (s == null)
                s = "";
            this.bssid = b;
            this.ssid = s;
            this.networkInfo = info;
        }

        @Override
        public boolean equals(Object object) {
            if (object == this) {
                return true;
            }

            if (!(object instanceof NetworkState)) {
                return false;
            }

            final NetworkState state = (NetworkState) object;

            return connected == state.connected &&
                    type == state.type && TextUtils.equals(ssid, state.ssid) && TextUtils.equals(bssid, state.bssid) && (networkInfo == null) == (state.networkInfo == null);
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }
    }


}
