/*
 * Builds one process-wide TabDependInjector, wiring logging, storage, reporting, stats and network
 * implementations into a builder; callers reach it through
 * SingletonHolder.instance.dependInjector.
 */
package com.tencent.tab.sdk.core.impl;

import app.ui.RejectPolicy;
import app.support.PhotoHelper;

public final class TabInjectorHolder {

    public static class SingletonHolder {
        /**
         * The JVM creates this once, thread-safely, when SingletonHolder is first initialized.
         */
        public static final TabInjectorHolder instance = new TabInjectorHolder();
    }

    public final TabDependInjector dependInjector;

    private TabInjectorHolder() {
        RejectPolicy rejectPolicy = new RejectPolicy(8);
        PhotoHelper photoHelper = new PhotoHelper();
        BeaconReporter beaconReporter = new BeaconReporter();
        NetStats netStats = new NetStats();
        // One NetStats instance serves as both waStatImpl and the network implementation's
        // dependency.
        TabNetworkImpl tabNetworkImpl = new TabNetworkImpl(netStats);

        TabDependInjector.Builder builder = new TabDependInjector.Builder();
        builder.logImpl = rejectPolicy;
        builder.storageFactoryImpl = photoHelper;
        builder.reportImpl = beaconReporter;
        builder.waStatImpl = netStats;
        builder.tabNetworkImpl = tabNetworkImpl;

        this.dependInjector = new TabDependInjector(builder, null);
    }
}
