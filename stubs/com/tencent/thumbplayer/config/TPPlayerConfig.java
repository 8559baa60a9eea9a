// Stand-in for the player SDK's com.tencent.thumbplayer.config.TPPlayerConfig: the data folder of
// a download-proxy service type, under the current application's files folder, and the proxy
// config string the app sets.
package com.tencent.thumbplayer.config;

import android.app.ActivityThread;

import java.io.File;

public class TPPlayerConfig {
    private static String proxyConfigStr;

    public static void setProxyConfigStr(String config) {
        proxyConfigStr = config;
    }

    public static String getProxyConfigStr() {
        return proxyConfigStr;
    }

    public static String getProxyDataDir(int serviceType) {
        File dir = new File(ActivityThread.currentApplication().getFilesDir(), "tpproxy/" + serviceType);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
