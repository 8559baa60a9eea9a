/*
 * Keeps one component's data in three places: a control store and a data store obtained from the
 * injected factory, and an in-memory map per data enum constant. initUse performs the first forced
 * fetchStorage. Later fetchStorage calls reload through the subclass's loadStorageData only when
 * the stored version is newer than memoryDataVersion. clearStorage wipes both stores and memory.
 * Every reload or wipe runs inside a synchronized method while holding the control store's lock,
 * which endFetchStorage releases. Writes pass through putData and removeMemoryData, which validate
 * the key, change memory and then call the subclass's notify hooks so the change is mirrored into
 * storage.
 */
package com.tencent.tab.sdk.core.impl;

import android.text.TextUtils;

import com.tencent.tab.sdk.core.export.config.TabEnvironment;
import com.tencent.tab.sdk.core.export.injector.log.ITabLog;
import com.tencent.tab.sdk.core.export.injector.storage.ITabStorage;
import com.tencent.tab.sdk.core.export.injector.storage.ITabStorageFactory;
import state.BridgeMessage;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base for one storage-backed component: a control store, a data store and one in-memory map per
 * data type, with a version number deciding when memory must be reloaded from storage.
 */
public abstract class TabDataStorage<Setting extends TabSetting, DependInjector extends TabDependInjector,
        ComponentContext extends DataComponent<Setting,
                DependInjector,
                EventType,
                EventManager,
                DataType,
                DataKey,
                Data>,
        EventType extends Enum<EventType>,
        EventManager extends ComponentEventManager<Setting, DependInjector, EventType>,
        DataType extends Enum<DataType>,
        DataKey,
        Data,
        ControlInfo> {

    /**
     * Read by createStorage to build the store names, and by log for every message.
     */
    public final Setting setting;

    public final ComponentContext componentContext;

    public final EventManager eventManager;

    /**
     * May be null when the injector supplies no logger; log then does nothing.
     */
    public final ITabLog logger;

    /**
     * May be null, in which case both stores below are null and every storage helper becomes a
     * no-op.
     */
    public final ITabStorageFactory storageFactory;

    /**
     * Null when getControlStorageName is empty or there is no factory; its lock brackets every
     * fetch and clear.
     */
    public final ITabStorage controlStorage;

    /**
     * Null when getDataStorageName is empty or there is no factory.
     */
    public final ITabStorage dataStorage;

    /**
     * Created once by createControlInfo and never reassigned, so subclasses change it in place.
     */
    public final ControlInfo controlInfo;

    public final Class<DataType> dataTypeClass;

    /**
     * Keyed by every constant of dataTypeClass. createDataTypeMaps swaps in new inner maps, so a
     * map reference kept across a clearStorage no longer belongs to this EnumMap.
     */
    public final EnumMap<DataType, ConcurrentHashMap<DataKey, Data>> memoryDataMaps;

    /**
     * Version of the data currently held in memory; fetchStorage reloads only when storage reports
     * a higher one, and clearStorage resets it to 0.
     */
    public long memoryDataVersion;

    /**
     * Tracks whether initUse has run and whether the component is in use; initUse and clearStorage
     * also lock on it.
     */
    public final BridgeMessage useState;

    /**
     * Order matters: dataTypeClass must be set before memoryDataMaps is built, and createStorage
     * reads setting and storageFactory, so both are assigned first. Subclass hooks run here,
     * before the subclass's own fields are set.
     */
    public TabDataStorage(Setting setting, DependInjector dependInjector, ComponentContext componentContext) {
        this.setting = setting;
        this.logger = dependInjector.getLogImpl();
        this.storageFactory = dependInjector.getStorageFactoryImpl();

        this.componentContext = componentContext;
        this.eventManager = componentContext.eventManager;

        this.useState = new BridgeMessage();
        this.dataTypeClass = getDataTypeClass();
        this.memoryDataMaps = new EnumMap<>(dataTypeClass);

        this.controlInfo = createControlInfo();
        this.controlStorage = createStorage(getControlStorageName());
        this.dataStorage = createStorage(getDataStorageName());

        createDataTypeMaps();
    }

    /**
     * Returns null for an empty prefix or when no storage factory was injected; callers guard
     * every storage use against null.
     */
    public final ITabStorage createStorage(String namePrefix) {
        if (TextUtils.isEmpty(namePrefix)) {
            return null;
        }

        ITabStorage storage = null;
        String environmentStr = ConfigUtils.stringOrDefault(TabEnvironment.toStorageName(setting.environment),
                "EmptyEnvironment");
        String appIdStr = ConfigUtils.stringOrDefault(setting.appKey, "EmptyAppId");
        String sceneIdStr = ConfigUtils.stringOrDefault(setting.sceneId, "EmptySceneId");
        String guidStr = ConfigUtils.stringOrDefault(setting.guid, "EmptyGuid");
        // Example: prefix "ctl", environment "test", appKey "a1", empty sceneId and guid "g9"
        // give "ctl_test_a1_EmptySceneId_g9", so each environment, app, scene and user gets its
        // own store.
        String storageName = namePrefix
                + "_"
                + environmentStr
                + "_"
                + appIdStr
                + "_"
                + sceneIdStr
                + "_"
                + guidStr;
        if (storageFactory != null) {
            storage = storageFactory.create(storageName);
        }
        return storage;
    }

    /**
     * Runs the first forced load at most once; later calls only log and return.
     */
    public synchronized void initUse() {
        synchronized (useState) {
            if (useState.isCalledInitUse()) {
                log("initUse-----return by isCalledInitUse");
                return;
            }
            // Runs before the state is marked, so if the load throws, initUse stays uncalled and
            // the next call tries again.
            fetchStorage(true);
            // 更新“已经被使用”状态
            useState.initUse();
            log("initUse-----finish");
        }
    }

    /**
     * Marks the instance as initialised so a later initUse does not reload the data that was just
     * wiped.
     */
    public synchronized void clearStorage() {
        synchronized (useState) {
            if (!useState.isCalledInitUse()) {
                useState.initUse();
            }
        }
        if (controlStorage != null) {
            // Holds the control storage lock across clearing, version reset and map rebuild;
            // endFetchStorage in finally always releases it.
            controlStorage.lock();
        }
        log("fetchStorageStart");
        try {
            if (controlStorage != null) {
                // Null stores are skipped, so a component without storage still has its memory and
                // version reset.
                controlStorage.clear();
            }
            if (dataStorage != null) {
                dataStorage.clear();
            }
            putMemoryDataVersion(0);
            // Replaces every type's map with a fresh empty one rather than clearing it, so a
            // reader still holding an old map keeps its own contents.
            createDataTypeMaps();
            // Lets the subclass restore its control info to defaults after the wipe.
            onStorageReset();
        } finally {
            endFetchStorage();
        }
    }

    /**
     * Called by updateControlInfo after setControlInfo. In the toggle subclass it writes the
     * encoded control block to dataStorage.
     */
    public abstract void applyControlInfo(ControlInfo controlInfo);

    /**
     * Stores the new control info first, then applies the field this.controlInfo rather than the
     * argument.
     */
    public synchronized void updateControlInfo(ControlInfo controlInfo) {
        setControlInfo(controlInfo);
        applyControlInfo(this.controlInfo);
    }

    /**
     * Called by putData after the memory write; it receives the value as given, which may be null.
     */
    public abstract void notifyDataPut(Data data);

    /**
     * Invalid keys are dropped silently and no put notification is sent.
     */
    public synchronized void putData(DataType dataType, DataKey dataKey, Data data) {
        if (!isValidDataKey(dataKey)) {
            return;
        }
        putMemoryData(dataType, dataKey, data);
        notifyDataPut(data);
    }

    /**
     * Receives the entry that removeMemoryData took out of memory, or null when nothing was there.
     */
    public abstract void notifyDataRemoved(Data data);

    public synchronized void removeMemoryData(DataType dataType, DataKey dataKey) {
        if (!isValidDataKey(dataKey)) {
            return;
        }
        // May hand null to notifyDataRemoved when the key was absent or the type has no map.
        Data removedData = takeMemoryData(dataType, dataKey);
        notifyDataRemoved(removedData);
    }

    /**
     * Adds an empty map for every constant of the data enum, replacing any existing one; an enum
     * with no constants leaves memoryDataMaps empty.
     */
    public final void createDataTypeMaps() {
        // Called from the constructor and from clearStorage; in both cases every type ends up with
        // an empty map.
        Set<DataType> dataTypes = EnumSet.allOf(dataTypeClass);
        if (dataTypes == null || dataTypes.isEmpty()) {
            log("createDataTypeMap-----dataTypes empty");
            return;
        }
        for (DataType dataType : dataTypes) {
            if (dataType == null) {
                log("createDataTypeMap-----dataType null");
                continue;
            }
            memoryDataMaps.put(dataType, new ConcurrentHashMap<>());
        }
    }

    /**
     * Returns false only when no reload was needed. The version is stored before loadStorageData
     * runs, all under the storage lock.
     */
    public synchronized boolean fetchStorage(boolean forceFetch) {
        boolean fetched = true;
        if (controlStorage != null) {
            // The lock is taken before the try block, so the finally pairs every lock with one
            // unlock, including the early return when no reload is needed.
            controlStorage.lock();
        }
        log("fetchStorageStart");
        try {
            if (!isNeedToFetchStorage(forceFetch)) {
                log("fetchStorage-----return by is not need");
                fetched = false;
                return fetched;
            }
            log("fetchStorage-----is need to fetch");
            long storageDataVersion = getStorageDataVersion();
            log("fetchStorageDataVersion-----storageDataVersion = " + storageDataVersion);
            // Memory takes the version just read, so the next non-forced fetch compares against
            // it.
            putMemoryDataVersion(storageDataVersion);
            loadStorageData();
            // Runs after the data load and still under the lock; the toggle subclass reads the
            // control block here.
            onFetchFinished();
        } finally {
            endFetchStorage();
        }
        return fetched;
    }

    /**
     * Must run exactly once for each lock taken in fetchStorage or clearStorage; both call it from
     * finally.
     */
    public final void endFetchStorage() {
        if (controlStorage != null) {
            controlStorage.unlock();
        }
        log("fetchStorageEnd");
    }

    /**
     * A forced fetch always reloads; otherwise a reload happens only while the state is in use and
     * storage holds a newer version. Example: memory 5 and storage 7 reload, memory 7 and storage
     * 7 skip.
     */
    public final boolean isNeedToFetchStorage(boolean forceFetch) {
        if (forceFetch) {
            log("isNeedToFetchStorage-----return true by is init fetch");
            return true;
        }
        // 没有被正常使用
        if (!useState.isUsing()) {
            log("isNeedToFetchStorage-----return false by is not using");
            return false;
        }
        // Only reached while in use; the stored version is read fresh on each call.
        long memoryDataVersion = this.memoryDataVersion;
        long storageDataVersion = getStorageDataVersion();
        // Equal versions count as current, and a lower stored version, such as 0 after a clear,
        // never triggers a reload.
        if (memoryDataVersion >= storageDataVersion) {
            String needUpdatedStr = "isNeedToFetchStorage-----return false by storageDataVersion not upgrade"
                    + ", memoryDataVersion = "
                    + memoryDataVersion
                    + ", storageDataVersion = "
                    + storageDataVersion;
            log(needUpdatedStr);
            return false;
        }
        String hadUpgradeStr = "isNeedToFetchStorage-----return true by storageDataVersion had upgrade"
                + ", memoryDataVersion = "
                + memoryDataVersion
                + ", storageDataVersion = "
                + storageDataVersion;
        log(hadUpgradeStr);
        return true;
    }

    /**
     * 由子类重写重载数据
     */
    public abstract void loadStorageData();

    /**
     * Every message goes through ConfigUtils.formatLog with the setting's environment, app key,
     * scene and guid, under the subclass's tag.
     */
    public void log(String message) {
        if (logger == null) {
            return;
        }
        String tag = getLogTag();
        logger.i(tag, ConfigUtils.formatLog(setting.environment, setting.appKey, setting.sceneId, setting.guid, message));
    }

    public abstract void setControlInfo(ControlInfo controlInfo);

    /**
     * Called from the constructor, before any subclass field is assigned.
     */
    public abstract ControlInfo createControlInfo();

    public abstract void onStorageReset();

    /**
     * Applies a batch of incoming entries to memory. In the toggle subclass, a true flag also
     * removes entries that are missing from the map.
     */
    public abstract void applyDataMap(boolean isDataEmptyStorage, ConcurrentHashMap<DataKey, Data> newDataMap);

    /**
     * Read by isNeedToFetchStorage and fetchStorage while the control store lock is held.
     */
    public abstract long getStorageDataVersion();

    public abstract void onDataVersionChanged(long dataVersion);

    public abstract void mergeControlInfo(ControlInfo controlInfo);

    /**
     * Guards putData, removeMemoryData, putMemoryData and takeMemoryData; an invalid key makes
     * each of them return without effect.
     */
    public abstract boolean isValidDataKey(DataKey dataKey);

    public abstract Data getMemoryData(DataType dataType, DataKey dataKey);

    public abstract String getLogTag();

    /**
     * Called from the constructor; it must not depend on subclass fields, which are still unset at
     * that point.
     */
    public abstract Class<DataType> getDataTypeClass();

    /**
     * An empty name leaves dataStorage null.
     */
    public abstract String getDataStorageName();

    /**
     * An empty name leaves controlStorage null, which also disables the fetch and clear lock.
     */
    public abstract String getControlStorageName();

    public abstract void onFetchFinished();

    /**
     * Synchronized so a version write never interleaves with a fetch or clear on the same
     * instance.
     */
    public final synchronized void putMemoryDataVersion(long dataVersion) {
        memoryDataVersion = dataVersion;
        log("putMemoryDataVersion-----dataVersion = " + dataVersion);
    }

    /**
     * A null store or empty key makes this a silent no-op, as in removeStorageItem.
     */
    public void putStorageBytes(ITabStorage storage, String key, byte[] data) {
        if (storage == null || TextUtils.isEmpty(key)) {
            return;
        }
        storage.putByteArray(key, data);
    }

    public void removeStorageItem(ITabStorage storage, String key) {
        if (storage == null || TextUtils.isEmpty(key)) {
            return;
        }
        storage.remove(key);
    }

    /**
     * defaultValue is never used: a null storage or empty key returns null, otherwise the stored
     * value is returned as it is.
     */
    public byte[] getStorageBytes(ITabStorage storage, String key, byte[] defaultValue) {
        if (storage == null || TextUtils.isEmpty(key)) {
            return null;
        }
        return storage.getByteArray(key);
    }

    /**
     * Unknown or null data types are logged and the value is dropped; no map is created on demand.
     */
    public synchronized void putMemoryData(DataType dataType, DataKey dataKey, Data data) {
        if (!isValidDataKey(dataKey)) {
            return;
        }
        ConcurrentHashMap<DataKey, Data> memoryDataMap = getMemoryDataMap(dataType);
        if (memoryDataMap == null) {
            log("putMemoryData-----memoryDataMap null");
            return;
        }
        memoryDataMap.put(dataKey, data);
    }

    /**
     * Removes without notifying; removeMemoryData wraps this and passes the result to
     * notifyDataRemoved. Returns null for an invalid key, a missing map or an absent entry.
     */
    public synchronized Data takeMemoryData(DataType dataType, DataKey dataKey) {
        if (!isValidDataKey(dataKey)) {
            return null;
        }
        ConcurrentHashMap<DataKey, Data> memoryDataMap = getMemoryDataMap(dataType);
        if (memoryDataMap == null) {
            log("removeMemoryData-----memoryDataMap null");
            return null;
        }
        return memoryDataMap.remove(dataKey);
    }

    /**
     * Null type gives null rather than a lookup failure on the EnumMap.
     */
    public ConcurrentHashMap<DataKey, Data> getMemoryDataMap(DataType dataType) {
        if (dataType == null) {
            return null;
        }
        // Returns the live inner map, not a copy, so changes made through it bypass
        // isValidDataKey.
        return memoryDataMaps.get(dataType);
    }
}
