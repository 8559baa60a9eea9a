package com.tencent.qqlive.modules.vb.pb.impl;

/**
 * Identifies the app, platform, device and user for requests.
 */
public interface AppInfoProvider {

    int getAppId();
    int getPlatformId();
    int getSdkVersion();
    String getDeviceId();
    String getUserId();
    int getAppVersionCode();
}
