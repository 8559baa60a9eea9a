package com.tencent.qqlive.modules.vb.pb.impl;

/**
 * Gives the app id, version code and name, platform id and version, and channel id for requests.
 */
public interface AppInfoProvider {

    int getAppId();
    int getPlatformId();
    int getAppVersionCode();
    String getPlatformVersion();
    String getAppVersionName();
    int getChannelId();
}
