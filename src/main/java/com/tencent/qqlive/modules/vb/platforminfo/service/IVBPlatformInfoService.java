/*
 * Service interface for device and version information, bound by the RService annotation as one
 * singleton in every process. init supplies the version, platform, device and app values along
 * with two callbacks.
 */
package com.tencent.qqlive.modules.vb.platforminfo.service;

import app.platforminfo.PlatformInfoSource;
import app.platforminfo.VersionInfo;
import app.platforminfo.callback.PlatformInfoCallback;
import app.platforminfo.callback.VersionInfoCallback;

import com.tencent.raft.raftannotation.RService;

/**
 * 提供平台设备信息与版本信息
 */
@RService(process = "ALL", scope = "Singleton")
public interface IVBPlatformInfoService {
    void init(int versionCode, String versionName, int platformId, int deviceType, int appId, PlatformInfoCallback deviceInfoCallback, VersionInfoCallback versionInfoCallback);

    PlatformInfoSource getDeviceInfo();

    VersionInfo getVersionInfo();

    void storeChannelId(int channelId);
}
