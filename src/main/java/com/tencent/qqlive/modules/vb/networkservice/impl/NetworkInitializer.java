/*
 * Initializes the network layer from a config. It checks that the required parts are present and
 * publishes them to shared static holders. It then creates the default task manager and registers
 * a listener that resets the transport on every network state change. It must run before any
 * NetworkTaskManager is built, because that constructor requires the coroutine scope set here.
 */
package com.tencent.qqlive.modules.vb.networkservice.impl;

import android.app.Application;

import com.tencent.qqlive.modules.vb.networkservice.export.VBNetworkState;

import netutils.AppCacheHolder;
import network.NetworkStateListener;
import request.NetworkLogger;

import java.util.Objects;

public class NetworkInitializer {
    public static Application application;

    public static NetworkStateListener networkStateListener = new NetworkStateListener() {
        @Override
        public void onStateChanged(VBNetworkState networkState) {
            // Any state change, including a disconnect, resets the shared transport.
            AppCacheHolder.transport.reset();
        }
    };

    public static void init(NetworkImplConfig config) {
        // All checks run before any static field is assigned, so a rejected config leaves the
        // existing state unchanged.
        if (config.logImpl == null) {
            throw new IllegalArgumentException("Network logImpl is null ");
        }
        if (config.kvImpl == null) {
            throw new IllegalArgumentException("Network kvImpl is null ");
        }
        if (config.executors == null) {
            throw new IllegalArgumentException("Network executorsImpl is null ");
        }
        if (config.transport == null) {
            throw new IllegalArgumentException("Network transportImpl is null ");
        }
        if (config.application == null) {
            throw new IllegalArgumentException("Network application is null ");
        }
        application = config.application;
        kotlinx.coroutines.z scope = config.coroutineScope;
        // A missing scope is replaced with a new one, so later non-null checks on it pass.
        AppCacheHolder.coroutineScope = scope != null ? scope : new kotlinx.coroutines.z();
        NetworkLogger.impl = config.logImpl;
        AppCacheHolder.executors = config.executors;
        AppCacheHolder.transport = config.transport;

        // 触发配置与单例的初始化，并注册网络变化监听
        // Reading these values forces class loading, which creates the config and the default task
        // manager.
        NetworkTaskManager instance = NetworkTaskManager.InstanceHolder.instance;
        NetworkStateListener networkStateListener = NetworkInitializer.networkStateListener;
        // Order matters here: the task manager constructor checks the coroutine scope assigned
        // above and would throw if the instance were read first.
        Objects.requireNonNull(instance);
        NetworkServiceManager.NetworkServiceManagerHolder.INSTANCE.registerNetworkStateListener(networkStateListener);
    }
}
