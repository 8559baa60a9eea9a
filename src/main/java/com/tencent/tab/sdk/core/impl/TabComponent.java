/*
 * Top-level component that owns a copied setting, a long-lived context and a replaceable data
 * manager, and swaps the manager when the environment or guid changes. The constructor copies the
 * setting, builds the context, takes the event manager from it and builds the first data manager.
 * Each switch runs under the write lock in this order: compare the old and new values, stop the
 * old manager, derive a new setting, push it into the shared context, build a new manager, and
 * start it only if started is set. getDataManager reads under the read lock, so it waits for any
 * switch in progress.
 */
package com.tencent.tab.sdk.core.impl;

import com.tencent.tab.sdk.core.export.config.TabEnvironment;
import com.tencent.tab.sdk.core.export.injector.log.ITabLog;
import com.tencent.tab.sdk.core.export.listener.ITabRefreshListener;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class TabComponent<Setting extends TabSetting,
        DependInjector extends TabDependInjector,
        ComponentContext extends DataComponent<Setting,
                DependInjector, EventType, EventManager, DataType, DataKey, Data>,
        EventType extends Enum<EventType>,
        EventManager extends ComponentEventManager<Setting, DependInjector, EventType>,
        DataType extends Enum<DataType>,
        DataKey, Data, ControlInfo,
        DataStorage extends TabDataStorage<Setting, DependInjector,
                ComponentContext, EventType, EventManager, DataType, DataKey, Data, ControlInfo>,
        DataFetcher extends TabDataFetcher<Setting, DependInjector, ComponentContext,
                EventType, EventManager, DataType, DataKey, Data, ControlInfo>,
        Roller extends DataRoller<Setting,
                DependInjector, ComponentContext, EventType, EventManager, DataType, DataKey, Data>,
        Manager extends DataManager<Setting,
                DependInjector, ComponentContext, EventType, EventManager, DataType, DataKey, Data,
                ControlInfo, DataStorage, DataFetcher, Roller>> {

    public Setting setting;

    public final DependInjector injector;

    public final ITabLog logger;

    /**
     * Read at switch time to decide whether the new data manager gets started; it is created false
     * here.
     */
    public final AtomicBoolean started;

    public final ComponentContext context;

    public final EventManager eventManager;

    /**
     * Replaced on each successful switch; read it through getDataManager so that the read lock is
     * honored.
     */
    public Manager dataManager;

    public final ReentrantReadWriteLock.ReadLock readLock;

    public final ReentrantReadWriteLock.WriteLock writeLock;

    public TabComponent(Setting setting,
                        DependInjector injector) {

        // The context and the first data manager receive the copySetting result, not the caller's
        // object.
        this.setting = copySetting(setting);
        this.injector = injector;
        this.logger = injector.getLogImpl();
        this.started = new AtomicBoolean(false);
        this.context = createContext(this.setting, injector);
        this.eventManager = context.eventManager;
        // createDataManager runs from the constructor before readLock and writeLock are assigned,
        // so it must not call getDataManager.
        this.dataManager = createDataManager(this.setting, injector, context);
        ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
        readLock = lock.readLock();
        writeLock = lock.writeLock();
    }

    public abstract Setting copySetting(Setting setting);

    public abstract ComponentContext createContext(Setting setting,
                                                   DependInjector injector);

    public abstract Manager createDataManager(Setting setting,
                                              DependInjector injector,
                                              ComponentContext context);

    public abstract String getLogTag();

    public void logInfo(String msg) {

        ITabLog logger = this.logger;
        if (logger == null) {
            return;
        }

        Setting setting = this.setting;
        String message = ConfigUtils.formatLog(
                setting.environment, setting.appKey, setting.sceneId, setting.guid, msg);
        logger.i(getLogTag(), message);
    }

    public Manager getDataManager() {
        readLock.lock();
        try {
            return dataManager;
        } finally {
            readLock.unlock();
        }
    }

    public boolean switchEnvironment(TabEnvironment environment,
                                     ITabRefreshListener listener) {
        writeLock.lock();
        try {
            // Equality of the two deep copies decides the no-op case, and returning false here
            // leaves the running manager untouched.
            TabEnvironment oldEnvironment = TabEnvironment.deepCopy(setting.environment);
            TabEnvironment targetEnvironment = TabEnvironment.deepCopy(environment);
            if (oldEnvironment.equals(targetEnvironment)) {
                logInfo("switchEnvironment-----environment equals, finalTargetEnvironment = " + targetEnvironment);
                return false;
            }

            // The old manager is stopped before the shared context is updated and before the
            // replacement manager is created.
            dataManager.stopUse();

            Setting settingNew = createEnvironmentSetting(setting, targetEnvironment);
            context.updateSetting(settingNew);
            Manager dataManagerNew = createDataManager(settingNew, injector, context);

            // Setting and manager are swapped together while the write lock is still held.
            setting = settingNew;
            dataManager = dataManagerNew;

            // When started is false, the new manager is created but not started, and listener is
            // not passed on.
            if (started.get()) {
                dataManagerNew.startUse(listener);
                logInfo("switchEnvironment-----startUse, finalTargetEnvironment = " + targetEnvironment);
            }

            logInfo("switchEnvironment-----finish, finalTargetEnvironment = " + targetEnvironment);

            return true;
        } finally {
            writeLock.unlock();
        }
    }

    public abstract Setting createEnvironmentSetting(Setting setting,
                                                     TabEnvironment environment);

    public boolean switchGuid(String guid,
                              ITabRefreshListener listener) {

        writeLock.lock();
        try {

            // Both guids pass through stringOrDefault with an empty default; equal values return
            // false without stopping anything.
            String oldGuid = ConfigUtils.stringOrDefault(setting.guid, "");
            String targetGuid = ConfigUtils.stringOrDefault(guid, "");
            if (oldGuid.equals(targetGuid)) {
                logInfo("switchGuid-----guid equals, finalTargetGuid = " + targetGuid);
                return false;
            }
            // Same sequence as switchEnvironment: stop, derive the setting, update the context,
            // create and swap the manager, then start it only when started is set.
            dataManager.stopUse();

            Setting settingNew = createGuidSetting(setting, targetGuid);
            context.updateSetting(settingNew);
            Manager dataManagerNew = createDataManager(settingNew, injector, context);

            setting = settingNew;
            dataManager = dataManagerNew;

            if (started.get()) {
                dataManagerNew.startUse(listener);
                logInfo("switchGuid-----startUse, finalTargetGuid = " + targetGuid);
            }

            logInfo("switchGuid-----finish, finalTargetGuid = " + targetGuid);
            return true;
        } finally {
            writeLock.unlock();
        }
    }

    public abstract Setting createGuidSetting(Setting setting, String guid);
}
