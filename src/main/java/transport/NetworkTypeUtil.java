/*
 * Keeps the upload's network type code in a lazily created singleton. The first getInstance reads
 * it, and update or onDisconnect read it again from the active network; the getters return the
 * cached value without touching system services.
 */
package transport;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The upload's view of the network: 0 none, 1 Wi-Fi, 2 2G, 3 3G, 4 4G/5G, 5 Ethernet.
 */
public class NetworkTypeUtil {
    private static volatile NetworkTypeUtil instance;
    private volatile int netType;

    /**
     * Double-checked locking: the instance is published only after its first refresh, and the
     * volatile field makes that publication visible to other threads.
     */
    public static NetworkTypeUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (NetworkTypeUtil.class) {
                if (instance == null) {
                    NetworkTypeUtil util = new NetworkTypeUtil();
                    util.refresh(context);
                    instance = util;
                }
            }
        }
        return instance;
    }

    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service, no active network or a network that is not connected all give 0.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any type other than Wi-Fi or Ethernet is graded by its mobile subtype; a subtype not
        // listed, including an unknown one, falls to 3.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return 1;
            case ConnectivityManager.TYPE_ETHERNET:
                return 5;
            default:
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return 2;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_NR:
                        return 4;
                    default:
                        return 3;
                }
        }
    }

    /**
     * The first call reads the network twice, since creating the instance already refreshes it.
     */
    public static void update(Context context) {
        getInstance(context).refresh(context);
    }

    public void refresh(Context context) {
        this.netType = getNetworkType(context);
    }

    public int getActiveNetType() {
        return this.netType;
    }

    /**
     * Same cached value as getActiveNetType.
     */
    public int getNetType() {
        return this.netType;
    }

    /** A lost connection may mean a lost network, so the type is read again. */
    public void onDisconnect(Context context) {
        refresh(context);
    }
}
