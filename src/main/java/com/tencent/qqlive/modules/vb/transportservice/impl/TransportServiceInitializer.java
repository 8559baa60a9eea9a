/*
 * Wires a TransportContext into the transport's static holders and starts native-library loading.
 * init checks the required components. It then publishes the context, logger, key-value store,
 * executor and settings into globals and installs the SPI logger adapter, settings and binder.
 * Next it loads the library named "tquic" through loadSo and schedules signal-strength
 * registration on the injected executor. loadSo chooses between the dynamic service and a direct
 * ReLinker load, and any exception it catches turns QUIC probing off.
 */
package com.tencent.qqlive.modules.vb.transportservice.impl;

import android.content.Context;

import com.getkeepsafe.relinker.ReLinker;
import com.tencent.dynamicso.service.IDynamicSoService;
import com.tencent.raft.raftframework.RAFT;

import java.util.Objects;

import com.tencent.qqlive.modules.vb.unicmd.impl.DebugConfig;

import globals.GlobalHolder;
import holders.LoggerHolder;
import options.Assertions;
import spi.LogHolder;
import spi.SettingsHolder;
import threading.ExecutorHolder;

public class TransportServiceInitializer {

    /**
     * Set by init; SoLoadListener registers its network receiver on this context, so it must be
     * assigned before any load can succeed.
     */
    public static Context appContext;

    public static void loadSo(TransportContext transport, String libName) {
        DebugConfig.logger.i("VBTransportServiceInitTask", "doLoadLibrary, libName:" + libName);
        try {
            Objects.requireNonNull(DebugConfig.config);
            // Only "tquic" can go through the dynamic service, and only when the service's b check
            // on it returns false; any other name, or a true result, is loaded directly by
            // ReLinker.
            if ("tquic".equals(libName) && !RAFT.get(IDynamicSoService.class).b(libName)) {
                RAFT.get(IDynamicSoService.class).a(libName, new DynamicSoLoadCallback(transport, libName));
            } else {
                ReLinker.loadLibrary(transport.context, libName, new SoLoadListener(transport, libName));
            }
        } catch (Exception ex) {
            QuicProbeHelper.SingletonHolder.INSTANCE.probing = false;
            ex.printStackTrace();
            transport.logger.e("VBTransportServiceInitTask", ex.getMessage());
        }
    }

    /**
     * Requires a non-null context, logger, kvStore and executors, and otherwise throws
     * IllegalArgumentException before any global state is changed.
     */
    public static void init(TransportContext transport) {
        // step1: 校验环境资源注入，以及赋值

        if (transport.context == null) {
            throw new IllegalArgumentException("Transport context is null");
        }

        if (transport.logger == null) {
            throw new IllegalArgumentException("Transport logImpl is null");
        }

        if (transport.kvStore == null) {
            throw new IllegalArgumentException("Transport kvImpl is null");
        }

        if (transport.executors == null) {
            throw new IllegalArgumentException("Transport executorsImpl is null");
        }

        appContext = transport.context;

        // A missing config falls back to default Assertions, so DebugConfig.config is non-null
        // afterwards and the requireNonNull check in loadSo passes.
        Assertions settings = transport.config;
        if (settings == null) {
            settings = new Assertions();
        }

        // step2: 注入logger与kv
        DebugConfig.logger = transport.logger;
        Assertions.kvStore = transport.kvStore;

        // step3: 注入executor
        LoggerHolder.loggerImpl = null;
        ExecutorHolder.executor = transport.executors;

        DebugConfig.config = settings;

        // A caller-supplied serviceImpl is kept; only a null one is replaced.
        if (transport.serviceImpl == null) {
            transport.serviceImpl = new TransportServiceImpl(transport);
        }

        // step4: 设置SPI的组件
        TransportBinder binder = new TransportBinder(transport);

        LogAdapter adapter = new LogAdapter(transport);
        TransportServiceImpl spi = null;
        if (transport.serviceImpl != null) {
            spi = new TransportServiceImpl(transport);
        }

        // Same fallback as above, so TransportSettings gets a non-null config and its
        // requireNonNull checks pass.
        Assertions config = transport.config;
        if (config == null) {
            config = new Assertions();
        }

        TransportSettings transportSettings = new TransportSettings(config);

        // 设置日志实现
        LogHolder.loggerImpl = adapter;

        // 设置通道配置
        SettingsHolder.settingsImpl = transportSettings;
        // 设置binder
        LoggerHolder.binderImpl = binder;
        if (spi != null) {
            // The cast requires serviceImpl to be a TransportServiceImpl; a caller-supplied
            // TransportTag of another type throws ClassCastException.
            TransportServiceImpl serviceImpl = (TransportServiceImpl) spi.transport.serviceImpl;
            Objects.requireNonNull(serviceImpl.transport);
            TransportContext serviceTransport = serviceImpl.transport;
            TaskExecutor serviceExecutors = serviceTransport.executors;
            // Loads with the context held by serviceImpl, which can differ from transport when the
            // caller supplied its own serviceImpl.
            loadSo(serviceTransport, "tquic");
        } else {
            System.loadLibrary("tquic");
        }

        // 读取静态字段以加载 SignalStrengthAssistant
        int cellularLevel = SignalStrengthAssistant.cellularLevel;
        // Runs on the injected executor, so init returns without waiting for signal-strength
        // registration.
        ExecutorHolder.executor.execute(new SignalStrengthRegistrar());
        GlobalHolder.instance = null;
    }
}
