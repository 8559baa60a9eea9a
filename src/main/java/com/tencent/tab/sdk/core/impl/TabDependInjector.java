/*
 * An immutable holder of the injected parts, copied from a Builder whose public fields are filled
 * directly. Each getter returns what the builder held at construction time.
 */
package com.tencent.tab.sdk.core.impl;

import com.tencent.tab.sdk.core.export.injector.log.ITabLog;
import com.tencent.tab.sdk.core.export.injector.network.ITabNetwork;
import com.tencent.tab.sdk.core.export.injector.report.ITabReport;
import com.tencent.tab.sdk.core.export.injector.storage.ITabStorageFactory;
import com.tencent.tab.sdk.core.export.injector.thread.ITabThread;

/**
 * What an SDK is given to do its work: log, storage, report, threads and network. Any may be null;
 * the components then skip that part.
 */
public class TabDependInjector {

    private final ITabLog mLogImpl;

    private final ITabStorageFactory mStorageFactoryImpl;

    private final ITabReport mReportImpl;

    private final ITabThread mThreadImpl;

    private final ITabNetwork mNetworkImpl;

    /**
     * The second parameter is of type Void, so null is the only value it can take.
     */
    public TabDependInjector(Builder builder, Void unused) {
        mLogImpl = builder.logImpl;
        mStorageFactoryImpl = builder.storageFactoryImpl;
        mReportImpl = builder.reportImpl;
        // The thread part is read from the builder field waStatImpl.
        mThreadImpl = builder.waStatImpl;
        mNetworkImpl = builder.tabNetworkImpl;
    }

    public ITabLog getLogImpl() {
        return mLogImpl;
    }

    public ITabStorageFactory getStorageFactoryImpl() {
        return mStorageFactoryImpl;
    }

    public ITabReport getReportImpl() {
        return mReportImpl;
    }

    public ITabThread getThreadImpl() {
        return mThreadImpl;
    }

    public ITabNetwork getNetworkImpl() {
        return mNetworkImpl;
    }

    /**
     * Fields left unset stay null. The constructor copies the references, so later changes to the
     * builder do not reach an injector already made.
     */
    public static final class Builder {

        public ITabLog logImpl;

        public ITabStorageFactory storageFactoryImpl;

        public ITabReport reportImpl;

        public ITabThread waStatImpl;

        public ITabNetwork tabNetworkImpl;
    }
}
