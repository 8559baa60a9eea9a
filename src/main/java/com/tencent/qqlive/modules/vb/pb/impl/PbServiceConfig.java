/*
 * Carries the implementations and settings that PbServiceInitializer.initialize installs into
 * static holders. A Builder collects the values, and the constructor copies them across.
 */
package com.tencent.qqlive.modules.vb.pb.impl;

import app.ui.RejectPolicy;
import app.support.PhotoHelper;

public class PbServiceConfig {

    // 网络层实现类
    public NetworkInfoProvider networkImpl;

    // 日志实现
    public LogSink logger;

    // 信息上报实现类
    public PhotoHelper reporter;

    // 通用配置
    public RejectPolicy commonConfig;

    /**
     * Copied from the builder, where it defaults to true.
     */
    public boolean fallbackEnabled;

    // KV实现类
    public PbStorage kvStore;

    // 线程池实现类
    public TaskExecutor executor;

    // 是否是debug模式
    public boolean debugMode;

    /**
     * The constructor sets the last three providers to null. Unless they are assigned afterwards,
     * header building treats the user as logged in and uses default device and flag values.
     */
    public AppInfoProvider infoProvider;
    public PersonalizeProvider flagProvider;
    public LoginTokenProvider tokenProvider;
    public DeviceInfoProvider deviceInfoProvider;

    public PbServiceConfig(Builder builder) {
        networkImpl = builder.networkImpl;
        reporter = builder.reporter;
        commonConfig = builder.commonConfig;
        fallbackEnabled = builder.fallbackEnabled;
        debugMode = builder.debugMode;
        logger = builder.logger;
        kvStore = builder.kvStore;
        infoProvider = builder.infoProvider;

        // These are always nulled here, whatever the builder holds.
        flagProvider  = null ;
        tokenProvider = null ;
        deviceInfoProvider = null ;
        executor = builder.executor;
    }

    public static class Builder {

        // 网络层实现类
        public NetworkInfoProvider networkImpl;

        // 日志实现
        public LogSink logger;

        // 信息上报实现
        public PhotoHelper reporter;

        // 通用配置
        public RejectPolicy commonConfig;

        public AppInfoProvider infoProvider;

        /**
         * Defaults to true unless changed before construction.
         */
        public boolean fallbackEnabled = true;

        // 是否是debug模式下
        public boolean debugMode;

        // KV实现类
        public PbStorage kvStore;

        // 线程池实现类
        public TaskExecutor executor;
    }
}
