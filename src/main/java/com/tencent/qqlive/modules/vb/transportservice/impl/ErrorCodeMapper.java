/*
 * Maps exception classes to negative transport error codes with short Chinese descriptions, and
 * turns the sign of a code into a three-character prefix. The table is filled once in the static
 * block and read through the public map.
 */
package com.tencent.qqlive.modules.vb.transportservice.impl;

import java.util.HashMap;
import java.util.Map;

public class ErrorCodeMapper {

    /**
     * Keys are exact classes: a plain get with an exception's getClass() finds only that class, so
     * an unlisted subclass of IOException, for example, is not found by get.
     */
    public static Map<Class, ErrorInfo> errors;

    static {
        errors = new HashMap<>();

        errors.put(javax.net.ssl.SSLHandshakeException.class, new ErrorInfo(-810, "tls握手错误"));
        errors.put(javax.net.ssl.SSLKeyException.class, new ErrorInfo(-811, "server/client私钥配置错误"));
        errors.put(javax.net.ssl.SSLPeerUnverifiedException.class, new ErrorInfo(-812, "证书认证错误"));
        errors.put(javax.net.ssl.SSLProtocolException.class, new ErrorInfo(-813, "SSl协议缺失错误"));
        errors.put(javax.net.ssl.SSLException.class, new ErrorInfo(-814, "其他SSL错误"));
        errors.put(java.security.GeneralSecurityException.class, new ErrorInfo(-815, "client证书生成错误"));


        errors.put(java.net.MalformedURLException.class, new ErrorInfo(-820, "url错误"));

        errors.put(java.net.ConnectException.class, new ErrorInfo(-824, "连接异常"));
        errors.put(java.net.SocketTimeoutException.class, new ErrorInfo(-823, "socket超时"));
        errors.put(java.net.SocketException.class, new ErrorInfo(-825, "socket异常"));
        errors.put(org.apache.http.conn.ConnectTimeoutException.class, new ErrorInfo(-822, "连接超时"));
        errors.put(java.io.IOException.class, new ErrorInfo(-826, "其他网络错误"));
        errors.put(java.net.UnknownHostException.class, new ErrorInfo(-828, "DNS解析异常"));

        // TransportDnsTimeoutException is what TransportDns throws when a timed lookup runs past
        // its limit, giving -829.
        errors.put(TransportDnsTimeoutException.class, new ErrorInfo(-829, "DNS解析超时"));
        errors.put(java.io.InterruptedIOException.class, new ErrorInfo(-830, "IO中断异常"));
    }

    /**
     * Only the sign matters: -810 gives "001", 200 gives "002", and 0 gives an empty string.
     */
    public static String getSignCode(int content) {
        if (content < 0) {
            return "001";
        } else if (content > 0) {
            return "002";
        }
        return "";
    }

    public static class ErrorInfo {
        public int code;
        public String message;

        public ErrorInfo(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

}
