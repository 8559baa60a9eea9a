package netutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.tencent.qqlive.modules.vb.networkservice.export.VBNetworkState;
import com.tencent.qqlive.modules.vb.networkservice.impl.NetworkExecutors;
import com.tencent.qqlive.modules.vb.networkservice.impl.RequestSender;
import com.tencent.qqlive.modules.vb.pb.export.VBPBDataType;
import com.tencent.qqlive.modules.vb.pb.impl.PbPackageImpl;
import com.tencent.qqlive.modules.vb.pb.impl.PbPackager;
import com.tencent.qqlive.modules.vb.pb.impl.RequestFactory;

/**
 * Shared state of the network service: the default server domain, its transport and coroutine
 * scope, and network-type detection.
 */
public class AppCacheHolder {
    /**
     * Setting that gives the default server domain (for example "127.0.0.1:8080/trpc"); without
     * it the service has no default domain and requests without one fail with -30000.
     */
    public static final String SERVER_DOMAIN_PROPERTY = "storyverse.server.domain";

    public static final AppCacheHolder instance = new AppCacheHolder();
    public static kotlinx.coroutines.z coroutineScope;
    public static RequestSender transport;
    public static NetworkExecutors executors;

    public static String getDefaultServerDomain() {
        // Read on every call, so a property set later takes effect; null while unset.
        return System.getProperty(SERVER_DOMAIN_PROPERTY);
    }

    /**
     * The PB packer for a request: the qmf frame for VBPBDataType.QMF, else the tRPC frame (every sender asks for
     * VBPBDataType.DEF).
     */
    public static RequestFactory getRequestFactory(String requestTag, VBPBDataType dataType) {
        // Only QMF gets the qmf packer; DEF and every other type get the tRPC one.
        if (dataType == VBPBDataType.QMF) {
            return new PbPackager(requestTag);
        }
        return new PbPackageImpl(requestTag);
    }

    public VBNetworkState getNetworkState(Context context) {
        // No caching: every call queries ConnectivityManager again.
        return detectNetworkState(context);
    }

    public VBNetworkState detectNetworkState(Context context) {
        // A null context or a missing service counts as disconnected.
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info;
        // getActiveNetworkInfo can throw, for example without the network-state permission; that
        // also reads as disconnected.
        try {
            info = manager == null ? null : manager.getActiveNetworkInfo();
        } catch (Throwable e) {
            info = null;
        }
        if (info == null || !info.isConnected()) {
            return VBNetworkState.NETWORK_STATE_DISCONNECT;
        }
        // Wi-Fi is checked before the subtype, because the subtype only names cellular
        // generations.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return VBNetworkState.NETWORK_STATE_WIFI;
        }
        // Any subtype not listed, including unknown (0) or a non-cellular link, reports 3G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_NR:
                return VBNetworkState.NETWORK_STATE_5G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return VBNetworkState.NETWORK_STATE_4G;
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            // CDMA counts as 2G here, like GPRS and EDGE.
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return VBNetworkState.NETWORK_STATE_2G;
            default:
                return VBNetworkState.NETWORK_STATE_3G;
        }
    }
}
