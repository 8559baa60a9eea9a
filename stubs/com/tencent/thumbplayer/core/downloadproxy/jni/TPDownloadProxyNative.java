// Stand-in for the player SDK's download-proxy native bridge
// (com.tencent.thumbplayer.core.downloadproxy.jni.TPDownloadProxyNative): no native library is
// loaded here.
package com.tencent.thumbplayer.core.downloadproxy.jni;

public class TPDownloadProxyNative {
    private static final TPDownloadProxyNative INSTANCE = new TPDownloadProxyNative();

    public static TPDownloadProxyNative getInstance() {
        return INSTANCE;
    }

    public boolean isNativeLoaded() {
        return false;
    }
}
