/*
 * Carries the components the transport needs: logger, key-value store, executors, settings and
 * Android context, copied from a TransportConfigBuilder that the caller fills in.
 */
package com.tencent.qqlive.modules.vb.transportservice.impl;

import android.content.Context;

import options.Assertions;
/**
 * 管理传输服务相关的基础组件。
 */
public class TransportContext {

    public static class TransportConfigBuilder {
        public TransportLogger logger;

        public KeyValueStore kvStore;

        public TaskExecutor executors;

        public Assertions config;

        public Context context;
    }

    /**
     * Copies the fields as given with no checks; TransportServiceInitializer.init later rejects a
     * null context, logger, kvStore or executors, and serviceImpl stays null until init assigns
     * one.
     */
    public TransportContext(TransportConfigBuilder configBuilder) {
        executors = configBuilder.executors;

        config = configBuilder.config;

        serviceImpl = null;

        logger = configBuilder.logger;

        kvStore = configBuilder.kvStore;

        context = configBuilder.context;
    }

    public TaskExecutor executors;

    public Assertions config;

    public TransportTag serviceImpl;

    public TransportLogger logger;

    public KeyValueStore kvStore;

    public Context context;
}
