/*
 * All members are static and unsynchronized, so each field holds whatever was assigned last. The
 * report helpers build flat key/value argument lists, which reportEvent joins with single spaces
 * into one log line; for example, reportRefresh(0, 5) logs "LoginModule 1 LoginType QQ Source 5".
 */
package com.tencent.qqlive.modules.vb.unicmd.impl;

import android.text.TextUtils;

import com.tencent.qqlive.modules.vb.loginservice.QQAccountInfoFactory;
import com.tencent.qqlive.modules.vb.transportservice.impl.TransportLogger;

import netutil.IpUtils;
import options.Assertions;

/**
 * Transport-wide logger and config, set by TransportServiceInitializer.init, and the URL
 * normalization every request goes through; also the login module's event reporter, which writes
 * each event's key/value pairs to the login log.
 */
public class DebugConfig {
    public static TransportLogger logger;
    public static Assertions config;
    /** The app's debug flag (null until the app sets it); the diagnosis SDK rethrows its errors unless it is false. */
    public static Boolean isDebug;

    /** Probe timeout handed to a newly registered QUIC host. */
    public static int get() {
        // A fixed value, the same for every host.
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
        // Null and "" both give "".
        if (TextUtils.isEmpty(address)) {
            return "";
        }
        if (IpUtils.isIpv6Address(address)) {
            return "http://[" + address + "]";
        }
        // The host and port are everything before the first slash.
        int slash = address.indexOf('/');
        String hostPort = slash < 0 ? address : address.substring(0, slash);
        // A colon counts as a port separator only when it comes after the last ']'. "[::1]:80"
        // splits at the colon after the bracket, giving host "[::1]", while "[::1]" alone has no
        // port.
        int colon = hostPort.lastIndexOf(':') > hostPort.lastIndexOf(']') ? hostPort.lastIndexOf(':') : -1;
        // A colon at index 0 is treated as if there were no port.
        String host = colon > 0 ? hostPort.substring(0, colon) : hostPort;
        // && binds tighter than ||, so the check is either a bracketed IPv6 host or a parsable
        // IPv4 host.
        if (host.startsWith("[") && host.endsWith("]") && IpUtils.isIpv6Address(host.substring(1, host.length() - 1))
                || IpUtils.parseIpv4(host) != null) {
            return "http://" + address;
        }
        int scheme = address.indexOf("://");
        return "https://" + (scheme >= 0 ? address.substring(scheme + 3) : address);
    }

    /** Whether the next refresh result is still to be reported (once per process). */
    public static boolean reportPending = true;

    public static void reportEvent(String... keyValues) {
        QQAccountInfoFactory.logInfo("LoginReport", TextUtils.join(" ", keyValues));
    }

    public static String getLoginTypeName(int loginType) {
        // 0 maps to "QQ" and 1 to "WX"; any other type is written as its number.
        return loginType == 0 ? "QQ" : loginType == 1 ? "WX" : String.valueOf(loginType);
    }

    public static void reportRefresh(int loginType, int source) {
        reportEvent("LoginModule", "1", "LoginType", getLoginTypeName(loginType), "Source", String.valueOf(source));
    }

    public static void reportResult(int loginType, int loginMode, int errorCode, String errorMsg, long cost, boolean isLocal) {
        // errorMsg is passed through as given.
        reportEvent("LoginModule", "1", "LoginType", getLoginTypeName(loginType), "LoginMode", String.valueOf(loginMode),
                "ErrorCode", String.valueOf(errorCode), "ErrorMsg", errorMsg, "TotalTime", String.valueOf(cost), "Local", String.valueOf(isLocal));
    }

    public static void reportLoginError(int loginType, int errorCode, String errorMsg, long cost) {
        // reportLoginError and reportCost both send loginMode -1 and Local false, so for the same
        // arguments they log identical lines.
        reportResult(loginType, -1, errorCode, errorMsg, cost, false);
    }

    public static void reportCost(int loginType, int errorCode, String errorMsg, long cost) {
        reportResult(loginType, -1, errorCode, errorMsg, cost, false);
    }
}
