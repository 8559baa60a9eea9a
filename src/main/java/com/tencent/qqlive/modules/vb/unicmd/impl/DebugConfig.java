package com.tencent.qqlive.modules.vb.unicmd.impl;

import android.text.TextUtils;

import com.tencent.qqlive.modules.vb.transportservice.impl.TransportLogger;

import netutil.IpUtils;
import options.Assertions;

/**
 * Transport-wide logger and config, set by TransportServiceInitializer.init, and the URL
 * normalization every request goes through.
 */
public class DebugConfig {
    public static TransportLogger logger;
    public static Assertions config;
    /** The app's debug flag (null until the app sets it); the diagnosis SDK rethrows its errors unless it is false. */
    public static Boolean isDebug;

    /** Probe timeout handed to a newly registered QUIC host. */
    public static int get() {
        return 2000;
    }

    /** Consecutive QUIC failures after which a host falls back to HTTP. */
    public static int getQuicFailLimit() {
        return 3;
    }

    /**
     * An IP literal, with or without a port, becomes an http URL; anything else loses its scheme
     * and becomes https. For example "127.0.0.1:80/a" gives "http://127.0.0.1:80/a" and
     * "http://host/a" gives "https://host/a".
     */
    public static String normalizeUrl(String address) {
        if (TextUtils.isEmpty(address)) {
            return "";
        }
        if (IpUtils.isIpv6Address(address)) {
            return "http://[" + address + "]";
        }
        int slash = address.indexOf('/');
        String hostPort = slash < 0 ? address : address.substring(0, slash);
        int colon = hostPort.lastIndexOf(':');
        String host = colon > 0 ? hostPort.substring(0, colon) : hostPort;
        if (host.startsWith("[") && host.endsWith("]") && IpUtils.isIpv6Address(host.substring(1, host.length() - 1))
                || IpUtils.parseIpv4(host) != null) {
            return "http://" + address;
        }
        int scheme = address.indexOf("://");
        return "https://" + (scheme >= 0 ? address.substring(scheme + 3) : address);
    }
}
