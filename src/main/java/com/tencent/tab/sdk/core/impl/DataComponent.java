/*
 * Holds a component's data as one key-to-value HashMap per constant of a data-type enum, guarded
 * by a single read-write lock, together with the component's event manager and current setting.
 * Subclasses supply the event manager, the enum class, key validation and a log tag.
 * getFixedAfterHitData and containsFixedAfterHitKey validate the key, pick the map for the type
 * and read it under the read lock. updateSetting pushes a new setting into both this object and
 * its event manager.
 */
package com.tencent.tab.sdk.core.impl;

import com.tencent.tab.sdk.core.export.injector.log.ITabLog;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class DataComponent<Setting extends TabSetting,
        DependInjector extends TabDependInjector,
        EventType extends Enum<EventType>,
        EventManager extends ComponentEventManager<Setting, DependInjector, EventType>,
        DataType extends Enum<DataType>,
        DataKey,
        Data> {

    public Setting setting;

    public final ITabLog logger;

    public final EventManager eventManager;

    public final Class<DataType> dataTypeClass;

    /**
     * Filled in the constructor with an empty map for every enum constant, so any non-null type
     * finds a map.
     */
    public final EnumMap<DataType, HashMap<DataKey, Data>> dataMaps;

    public final ReentrantReadWriteLock.ReadLock readLock;

    /**
     * Comes from the same ReentrantReadWriteLock as readLock, so whoever holds it blocks the
     * locked lookups below.
     */
    public final ReentrantReadWriteLock.WriteLock writeLock;

    public DataComponent(Setting setting,
                         DependInjector injector) {
        this.setting = setting;
        this.logger = injector.getLogImpl();
        // createEventManager and getDataTypeClass are called from this constructor, before
        // subclass fields are initialized.
        this.eventManager = createEventManager(this.setting, injector);
        this.dataTypeClass = getDataTypeClass();
        this.dataMaps = new EnumMap<>(dataTypeClass);
        ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
        this.readLock = lock.readLock();
        this.writeLock = lock.writeLock();

        Set<DataType> dataTypeSet = EnumSet.allOf(dataTypeClass);
        if (dataTypeSet == null || dataTypeSet.isEmpty()) {
            logInfo("createFixedAfterHitDataTypeMap-----dataTypes empty");
        } else {
            for (DataType dataType : dataTypeSet) {
                if (dataType == null) {
                    logInfo("createFixedAfterHitDataTypeMap-----dataType null");
                    continue;
                }
                dataMaps.put(dataType, new HashMap<DataKey, Data>());
            }
        }
    }

    public abstract EventManager createEventManager(Setting setting,
                                                    DependInjector dependInjector);

    public abstract Class<DataType> getDataTypeClass();

    /**
     * Prefixes the message through ConfigUtils.formatLog with the environment, app key, scene and
     * guid of the current setting, which must be non-null; a null logger drops the message.
     */
    public void logInfo(String msg) {
        ITabLog logger = this.logger;
        if (logger == null) {
            return;
        }
        Setting setting = this.setting;
        String finalMsg = ConfigUtils.formatLog(
                setting.environment, setting.appKey, setting.sceneId, setting.guid, msg);
        logger.i(getLogTag(), finalMsg);
    }

    /**
     * Both setting fields are plain assignments with no locking. The event manager logs under its
     * own manager name before this component logs under its tag.
     */
    public void updateSetting(Setting setting) {
        this.setting = setting;
        eventManager.setting = setting;
        ITabLog logger = eventManager.logger;
        if (logger != null) {
            logger.i(eventManager.getManagerName(),
                    ConfigUtils.formatLog(setting.environment, setting.appKey, setting.sceneId,
                            setting.guid, "updateSetting-----finish"));
        }
        logInfo("updateSetting-----finish");
    }

    public abstract String getLogTag();

    public Data getFixedAfterHitData(DataType dataType,
                                     DataKey dataKey) {
        // An invalid key returns null before any map or lock is touched.
        if (!isValidKey(dataKey)) {
            return null;
        }

        HashMap<DataKey, Data> fixedAfterHitDataMap = getDataMap(dataType);
        if (fixedAfterHitDataMap == null) {
            logInfo("getFixedAfterHitData-----fixedAfterHitDataMap null");
            return null;
        }
        readLock.lock();
        try {
            return fixedAfterHitDataMap.get(dataKey);
        } finally {
            readLock.unlock();
        }
    }

    /**
     * Returns the live map rather than a copy, so callers that read it directly bypass readLock.
     */
    public final HashMap<DataKey, Data> getDataMap(DataType dataType) {
        return dataType == null ? null : dataMaps.get(dataType);
    }

    public abstract boolean isValidKey(DataKey dataKey);

    public boolean containsFixedAfterHitKey(DataType dataType,
                                            DataKey dataKey) {
        if (!isValidKey(dataKey)) {
            return false;
        }
        HashMap<DataKey, Data> fixedAfterHitDataMap = getDataMap(dataType);
        if (fixedAfterHitDataMap == null) {
            logInfo("isContainsFixedAfterHitKey-----fixedAfterHitDataMap null");
            return false;
        }
        readLock.lock();
        try {
            return fixedAfterHitDataMap.containsKey(dataKey);
        } finally {
            readLock.unlock();
        }
    }
}
