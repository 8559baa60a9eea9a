/*
 * Installs a PbServiceConfig into the static holders that PbHeaderPackage and the request code
 * read, then starts network monitoring. initialize checks the three required parts before it
 * assigns anything. It fills in a cached-pool executor and a default common config when they are
 * absent, registers the network state listener, and then starts the monitor on the executor. On
 * each state change the listener may request a fresh NAC list. It always updates
 * PacketHeader.networkType, which the next header build sends.
 */
package com.tencent.qqlive.modules.vb.pb.impl;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.bridge.ExecutorAdapter;
import app.ui.RejectPolicy;
import holder.PbServiceHolder;
import kv.DaoHolder;
import login.LoginTokenHolder;
import view.Logger2;
import app.upload2.LoggerHolder;
import trpc.ias.accessDispQuery.DispatchRequest;

public class PbServiceInitializer {

    /**
     * Set only when the config supplies no executor.
     */
    public static ExecutorService executor;
    public static NetworkStateObserver networkStateListener = new NetworkStateObserver() {
        @Override
        public void onNetworkStateChange(VBPBNetworkState state) {
            // The NAC list is cleared and refetched only while the exchanger is disabled.
            if (VBPBTabConfig.INSTANCE.getEnableExchanger()) {
                PbServiceHolder.logger.i("NXNetwork_PB_Nac", "onNetworkStateChange exchanger enable true");
            } else {
                PbServiceHolder.logger.i("NXNetwork_PB_Nac", "onNetworkStateChange exchanger enable false");
                NacRequestController controller = NacRequestController.InstanceHolder.instance;
                Logger2.networkInfoProvider.setNacList(null);
                // On disconnect the list stays cleared and no request is sent.
                if (state == VBPBNetworkState.NETWORK_STATE_DISCONNECT) {
                    PbServiceHolder.logger.i("NXNetwork_PB_Nac", "update nac list cancel, network disconnect");
                } else {
                    List<String> domainList = Logger2.networkInfoProvider.getDomainList();
                    List<String> domains = domainList == null ? new ArrayList<String>() : domainList;
                    String defaultDomain = Logger2.networkInfoProvider.getUrl();
                    if (!domains.isEmpty() || !TextUtils.isEmpty(defaultDomain)) {
                        // The default URL is appended only when it is non-empty and not already
                        // listed. For example, an empty domain list with URL "x" becomes ["x"].
                        if (!domains.contains(defaultDomain) && !TextUtils.isEmpty(defaultDomain)) {
                            PbServiceHolder.logger.i("NXNetwork_PB_Nac", "update nac list, add default domain to domainList");
                            domains.add(defaultDomain);
                        }
                        // Each request gets a new callback bound to the controller and a new UUID.
                        controller.callback = new NacResponseCallback(controller);
                        String requestUuid = UUID.randomUUID().toString();
                        PbServiceHolder.logger.i("NXNetwork_PB_Nac", "get nac list, UUID: " + requestUuid);
                        for (String domain : domains) {
                            PbServiceHolder.logger.i("NXNetwork_PB_Nac", "get nac list, domain: " + domain);
                        }
                        HashMap<String, String> map = new HashMap<>();
                        DispatchRequest request = new DispatchRequest("", "", requestUuid, domains, "", map);
                        PbRequestSender.InstanceHolder.instance.sendWithRawCallback(request, null, null, null, controller.callback);
                    } else {
                        PbServiceHolder.logger.i("NXNetwork_PB_Nac", "update nac list fail, domainList is empty");
                    }
                }
            }

            // The state is mapped to the sent network type: wifi 3, 5G 6, 4G 5, 3G 2, 2G 1, and
            // any other state, including disconnect, 4.
            if (state == VBPBNetworkState.NETWORK_STATE_WIFI) {
                PacketHeader.networkType = 3;
            } else if (state == VBPBNetworkState.NETWORK_STATE_5G) {
                PacketHeader.networkType = 6;
            } else if (state == VBPBNetworkState.NETWORK_STATE_4G) {
                PacketHeader.networkType = 5;
            } else if (state == VBPBNetworkState.NETWORK_STATE_3G) {
                PacketHeader.networkType = 2;
            } else if (state == VBPBNetworkState.NETWORK_STATE_2G) {
                PacketHeader.networkType = 1;
            } else {
                PacketHeader.networkType = 4;
            }
        }
    };

    public static void initialize(PbServiceConfig builder) {

        LogSink logger = builder.logger;
        // A missing logger, KV store or network implementation throws IllegalArgumentException
        // before any holder is written.
        if (logger == null) {
            throw new IllegalArgumentException("PB服务 日志实现不能为空");
        }
        PbStorage kvStore = builder.kvStore;
        if (kvStore == null) {
            throw new IllegalArgumentException("PB服务 KV实现不能为空");
        }
        NetworkInfoProvider networkImpl = builder.networkImpl;
        if (networkImpl == null) {
            throw new IllegalArgumentException("PB服务 网络层实现不能为空");
        }
        PbServiceHolder.logger = logger;
        DaoHolder.kvStore = kvStore;
        Logger2.networkInfoProvider = networkImpl;

        LoggerHolder.pbReporter = builder.reporter;
        kotlin.reflect.PbDeviceInfoHolder.deviceInfoProvider = builder.deviceInfoProvider;
        PbServiceHolder.appInfoProvider = builder.infoProvider;
        PbServiceHolder.flagProvider = builder.flagProvider;
        LoginTokenHolder.provider = builder.tokenProvider;

        TaskExecutor taskExecutor = builder.executor;
        if (taskExecutor == null) {
            // Without a supplied executor the tasks run on a cached pool.
            executor = Executors.newCachedThreadPool();
            taskExecutor = new ExecutorAdapter(executor);
        }
        LoggerHolder.pbService = taskExecutor;

        if (null == builder.commonConfig) {
            // The default is written back into the config object as well as the holder.
            builder.commonConfig = new RejectPolicy(5);
        }
        PbConfigHolder.commonConfig = builder.commonConfig;
        PbConfigHolder.debugMode = builder.debugMode;
        final NetworkStateObserver stateObserver  = networkStateListener;
        // The listener is registered before monitoring starts, so states reported by the monitor
        // reach it.
        Logger2.networkInfoProvider.setNetworkStateObserver(stateObserver);
        taskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Logger2.networkInfoProvider.startMonitor();
            }
        });

        NacRequestController controller = NacRequestController.InstanceHolder.instance;
    }
}
