package com.tencent.open.utils;

/**
 * Stands in for the QQ Connect SDK's HTTP helper: the two failures its request listeners are told
 * of (callback.HttpCallback).
 */
public class HttpUtils {
    public static class HttpStatusException extends Exception {
        public HttpStatusException(String message) {
            super(message);
        }
    }

    public static class NetworkUnavailableException extends Exception {
        public NetworkUnavailableException(String message) {
            super(message);
        }
    }
}
