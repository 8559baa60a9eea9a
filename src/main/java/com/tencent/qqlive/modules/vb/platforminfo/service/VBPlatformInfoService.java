/*
 * Implements the platform info service by writing into the PlatformManager singleton and static
 * holders, with no state of its own. init wires a log wrapper and a key-value store named
 * vb_platformInfo into LoggerHolder and Logger2. It then attaches the context and callbacks to the
 * shared platform and version info objects, and persists the version code, version name and app
 * id. The getters return the singleton's current fields, so callers see what init set.
 * storeChannelId persists a channel id only when version info exists.
 */
package com.tencent.qqlive.modules.vb.platforminfo.service;

import android.content.Context;

import app.platforminfo.PlatformInfoImpl;
import app.platforminfo.PlatformInfoSource;
import app.platforminfo.PlatformManager;
import app.platforminfo.VersionInfoImpl;
import app.platforminfo.VersionInfo;
import app.platforminfo.callback.PlatformInfoCallback;
import app.platforminfo.callback.VersionInfoCallback;

import view.Logger2;
import app.upload2.LoggerHolder;
import draderex.KVServiceProvider;
import draderex.ServiceRegistry;
import draderex.VBLogServiceWrapper;

import com.tencent.qqlive.modules.vb.kv.service.IVBKVService;
import com.tencent.qqlive.modules.vb.log.IVBLogService;
import com.tencent.raft.raftannotation.RServiceImpl;
import com.tencent.raft.raftframework.RAApplicationContext;

import java.lang.ref.WeakReference;

/**
 * 将调用代理到platforminfo模块
 */
@RServiceImpl(bindInterface = IVBPlatformInfoService.class)
public class VBPlatformInfoService implements IVBPlatformInfoService {

    @Override
    public PlatformInfoSource getDeviceInfo() {
        // The singleton's object is returned as it is, not copied, so fields set later by init
        // show through it.
        return PlatformManager.PlatformManagerHolder.instance.platformInfo;
    }

    @Override
    public VersionInfo getVersionInfo() {
        return PlatformManager.PlatformManagerHolder.instance.versionInfo;
    }

    @Override
    public void init(int versionCode, String versionName, int platformId, int deviceType, int appId,
                     PlatformInfoCallback deviceInfoCallback, VersionInfoCallback versionInfoCallback) {
        // 注入Service到静态类中
        final Context context = RAApplicationContext.getGlobalContext().getContext();
        ServiceRegistry serviceRegistry = new ServiceRegistry(null);
        final IVBLogService logService = RAApplicationContext.getGlobalContext().getService(IVBLogService.class);
        VBLogServiceWrapper wrapper = new VBLogServiceWrapper(logService);
        // 数据校验
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null");
        }
        if (deviceInfoCallback == null) {
            throw new IllegalArgumentException("deviceInfoCallBack must not be null");
        }
        if (versionInfoCallback == null) {
            throw new IllegalArgumentException("versionInfoCallBack must not be null");
        }

        // 注入KVService
        KVServiceProvider provider = new KVServiceProvider(serviceRegistry, "vb_platformInfo");
        // The registry receives the store before LoggerHolder receives the registry, so
        // LoggerHolder is never given a registry without kvService set.
        IVBKVService kvService = RAApplicationContext.getGlobalContext().getService(IVBKVService.class, provider);
        serviceRegistry.kvService = kvService;
        LoggerHolder.kvStore = serviceRegistry;
        Logger2.logConnection = wrapper;

        // The singleton's fields must be the Impl types, or these casts throw ClassCastException.
        PlatformInfoImpl platformInfo = (PlatformInfoImpl) PlatformManager.PlatformManagerHolder.instance.platformInfo;
        // The application context is stored instead of the given context, and it lives as long as
        // the process.
        platformInfo.mAppContext = context.getApplicationContext();
        // Both callbacks are held only weakly, so the caller must keep its own reference or they
        // may be collected and silently lost.
        platformInfo.deviceInfoCallback = new WeakReference<>(deviceInfoCallback);
        platformInfo.deviceType = deviceType;
        VersionInfoImpl versionInfo = (VersionInfoImpl) PlatformManager.PlatformManagerHolder.instance.versionInfo;
        versionInfo.platformIdCallback = new WeakReference<>(versionInfoCallback);
        LoggerHolder.putInt("vb_platformInfo_version_code", versionCode, true);
        LoggerHolder.putString("vb_platformInfo_version_name", versionName, true);
        // The platform id goes into a static default and is not persisted like the other values.
        VersionInfoImpl.defaultPlatformId = platformId;
        LoggerHolder.putInt("vb_platformInfo_app_id", appId, true);
    }

    @Override
    public void storeChannelId(int channelId) {
        // Without a version info object the call does nothing: the id is not stored and nothing is
        // logged.
        if (PlatformManager.PlatformManagerHolder.instance.versionInfo != null){
            LoggerHolder.putInt("vb_platformInfo_channel_id", channelId, true);
            Logger2.logInfoRemote("PlatformInfo_Version", "storeChannelId() new channelId is " + channelId);
        }
    }
}
