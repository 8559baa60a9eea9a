/*
 * Persists config items and control data for the config component, and keeps the in-memory config
 * map and key listeners in step with storage. Config items are Wire-encoded and written to
 * controlStorage under their own keys. The encoded control data goes to dataStorage under
 * "control_data", and the data version under "data_version". Loading from storage
 * (loadStorageData) and applying a fetched map (applyDataMap) both diff the incoming map against
 * the memory map through updateChangedConfigs and removeStaleConfigs. The isTrulyChanged flag
 * chooses between putData/removeMemoryData and a memory-only path that raises the change
 * notification itself.
 */
package com.tencent.tab.sdk.core.impl;

import android.text.TextUtils;

import com.squareup.wire.Message;
import com.tencent.tab.sdk.core.export.injector.storage.ITabStorage;
import com.tencent.tab.sdk.core.export.injector.thread.ITabThread;
import com.tencent.tab.sdk.pbdata.ControlData;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class TabConfigDataStorage extends TabDataStorage {

    /**
     * Defaults keyed by config key, taken from the context and handed to
     * TabConfigParser.decodeConfigItem with each stored item; may be null, which
     * getDefaultConfigValue treats as having no default.
     */
    public final Map<String, Object> defaultConfigValues;

    public TabConfigDataStorage(TabConfigContext context, TabDependInjector injector,
                                TabConfigComponentContext componentContext) {
        super(context, injector, componentContext);
        this.defaultConfigValues = context.defaultConfigValues;
    }

    @Override
    public void applyControlInfo(Object info) {
        TabConfigControlInfo configControlInfo = (TabConfigControlInfo) info;
        byte[] storageBytes = null;
        if (configControlInfo != null && configControlInfo.controlData != null) {
            try {
                // An encode failure leaves storageBytes null, so nothing is written and whatever
                // control data was stored before stays in place.
                storageBytes = configControlInfo.controlData.encode();
            } catch (Exception ignore) {
                storageBytes = null;
            }
        }
        if (storageBytes != null) {
            // Control data is written to dataStorage, not controlStorage; onFetchFinished reads it
            // back from this same key.
            putStorageBytes(dataStorage, "control_data", storageBytes);
        }
    }

    @Override
    public void notifyDataPut(Object data) {
        TabConfigInfo configInfo = (TabConfigInfo) data;
        String dataKey = configInfo.getKey();

        // An empty key returns before encoding, so the item is neither stored nor announced.
        if (TextUtils.isEmpty(dataKey)) {
            return;
        }
        byte[] storageBytes = null;
        Message dataMessage = configInfo.getData();
        if (dataMessage != null) {
            try {
                storageBytes = dataMessage.encode();
            } catch (Exception e) {
                storageBytes = null;
            }
        }
        // The write and the change notification happen only after a successful encode; a null
        // message or an encode failure does neither.
        if (storageBytes != null) {
            putStorageBytes(controlStorage, dataKey, storageBytes);
            notifyConfigChanged(dataKey);
        }
    }

    @Override
    public void notifyDataRemoved(Object data) {
        TabConfigInfo configInfo = (TabConfigInfo) data;
        if (configInfo != null) {

            String dataKey = configInfo.getKey();
            if (TextUtils.isEmpty(dataKey)) {
                return;
            }
            // The notification is sent whether or not the key was actually present in storage.
            removeStorageItem(controlStorage, dataKey);
            notifyConfigChanged(dataKey);
        }
    }

    @Override
    public void onStorageReset() {
        // Puts the control info back to its defaults: no control data, reporting off, roll
        // interval 600 and report interval 60. Holding the object's lock makes the four
        // assignments one step for any code that synchronizes on the same object.
        TabConfigControlInfo configControlInfo = (TabConfigControlInfo) controlInfo;
        synchronized (configControlInfo) {
            configControlInfo.controlData = null;
            configControlInfo.enableReport = false;
            configControlInfo.rollInterval = 600;
            configControlInfo.reportInterval = 60;
        }
    }

    public void notifyConfigChanged(String configKey) {
        // Keys that are fixed after their first hit are skipped, so their listeners never hear
        // about later changes.
        if (TextUtils.isEmpty(configKey)
                || ((TabConfigComponentContext) componentContext).containsFixedAfterHitKey(TabConfigDataType.ConfigKey, configKey)) {
            return;
        }
        // The event manager is only used while useState reports the component in use; before that,
        // no change task is queued.
        ConfigEventManager eventManager = (ConfigEventManager) (this.useState.isUsing() ? this.eventManager : null);
        if (eventManager == null) {
            return;
        }
        // Per-key listeners live in the notifier registered under TabConfigEventType.Info; if that
        // notifier is not a ConfigInfoManager, nothing is sent.
        Listenable notifier = (Listenable) eventManager.notifierMap.get(TabConfigEventType.Info);
        if (notifier instanceof ConfigInfoManager) {
            ConfigInfoManager infoManager = (ConfigInfoManager) notifier;
            EventNotifier registry = infoManager.getNotifier(configKey);
            // A task is queued only when the key has at least one registered listener, and it runs
            // on the event manager's notify thread, not on the caller's thread.
            if (registry != null && !registry.isEmpty()) {
                ConfigEventManager.ConfigInfoChangedTask changedTask =
                        new ConfigEventManager.ConfigInfoChangedTask(infoManager, configKey);
                ITabThread notifyThread = eventManager.thread;
                if (notifyThread != null) {
                    notifyThread.execNotifyTask(changedTask);
                }
            }
        }
    }

    /**
     * A null argument is ignored. Otherwise the four fields are copied into the existing
     * controlInfo through update, so other holders of that object see the new values.
     */
    public void updateControlInfo(TabConfigControlInfo info) {
        if (info == null) {
            return;
        }
        log("updateControlInfo = " + info.toString());
        ((TabConfigControlInfo) controlInfo).update(info.controlData, info.enableReport, info.rollInterval,
                info.reportInterval);
    }

    /**
     * Skipped when dataStorage is null.
     */
    public void saveDataVersion(long dataVersion) {
        ITabStorage storage = dataStorage;
        if (storage != null && !TextUtils.isEmpty("data_version")) {
            storage.putLong("data_version", dataVersion);
        }
    }

    @Override
    public Object createControlInfo() {
        return new TabConfigControlInfo();
    }

    /**
     * Rebuilds the control info from the stored "control_data" bytes. If the bytes are missing,
     * the control info is reset. If they cannot be decoded or parsed, it is reset and the entry is
     * deleted, so the same bad bytes are not read again on the next fetch.
     */
    @Override
    public void onFetchFinished() {
        TabConfigControlInfo configControlInfo = null;
        byte[] storageBytes = getStorageBytes(dataStorage, "control_data", null);
        if (storageBytes == null) {
            ((TabConfigControlInfo) controlInfo).reset();
            log("fetchStorageControlInfo-----return by controlInfoBytes null");
            return;
        }
        ControlData controlData = null;
        try {
            // A decode failure is turned into null and handled by the reset path below.
            controlData = ControlData.ADAPTER.decode(storageBytes);
        } catch (Exception e) {
            controlData = null;
        }
        if (controlData != null) {
            // parseControl may also return null, which takes the same reset-and-delete path.
            configControlInfo = TabConfigParser.parseControl(controlData);
        }
        if (configControlInfo != null) {
            updateControlInfo(configControlInfo);
            return;
        }
        ((TabConfigControlInfo) controlInfo).reset();
        removeStorageItem(dataStorage, "control_data");
        log("fetchStorageControlInfo-----return by decodeTabConfigControlInfo null");
    }

    @Override
    public void loadStorageData() {
        ConcurrentHashMap<String, TabConfigInfo> newDataMap = new ConcurrentHashMap<>();

        String[] storageAllKeys = controlStorage == null ? null : controlStorage.allKeys();
        if (storageAllKeys != null && storageAllKeys.length > 0) {
            log("loadStorageData-----storageAllKeys length = " + storageAllKeys.length);
            for (String dataKey : storageAllKeys) {
                if (TextUtils.isEmpty(dataKey)) {
                    continue;
                }
                byte[] bytes = getStorageBytes(controlStorage, dataKey, null);
                if (bytes != null) {
                    // The default is looked up by the storage key and passed along with the bytes,
                    // so each item is decoded with its own default.
                    TabConfigInfo configInfo = TabConfigParser.decodeConfigItem(bytes, getDefaultConfigValue(dataKey));
                    if (configInfo == null) {
                        removeStorageItem(controlStorage, dataKey);
                        log("loadStorageData-----decodeConfigInfo null, dataKey = " + dataKey);
                        continue;
                    }
                    // The new map is keyed by the key inside the decoded item, not by the storage
                    // key it was read from.
                    String configInfoKey = configInfo.getKey();
                    if (TextUtils.isEmpty(configInfoKey)) {
                        removeStorageItem(controlStorage, dataKey);
                        log("loadStorageData-----configInfoKey empty, dataKey = " + dataKey);
                        continue;
                    }
                    newDataMap.put(configInfoKey, configInfo);
                }
            }
        } else {
            log("loadStorageData-----return by storageAllKeys empty");
        }

        log("fetchStorageData-----newDataMap Size = " + newDataMap.size());

        // Without a memory map, the freshly built map is discarded and nothing is applied.
        ConcurrentHashMap<String, TabConfigInfo> memoryDataMap = getMemoryDataMap(TabConfigDataType.ConfigKey);
        if (memoryDataMap == null) {
            log("fetchStorageData-----oldDataMap null");
            return;
        }
        log("fetchStorageData-----oldDataMap Size = " + memoryDataMap.size());
        updateChangedConfigs(false, memoryDataMap, newDataMap);
        removeStaleConfigs(false, memoryDataMap, newDataMap);
    }

    @Override
    public Object getMemoryData(Enum tabConfigDataType, Object key) {
        String configKey = (String) key;
        TabConfigInfo configInfo = null;

        if (isValidDataKey(configKey)) {
            byte[] storageBytes = getStorageBytes(controlStorage, configKey, null);
            if (storageBytes != null) {
                configInfo = TabConfigParser.decodeConfigItem(storageBytes, getDefaultConfigValue(configKey));
            }
        }
        return configInfo;
    }

    @Override
    public long getStorageDataVersion() {
        ITabStorage storage = dataStorage;
        if (storage != null && !TextUtils.isEmpty("data_version")) {
            return storage.getLong("data_version", 0L);
        }
        return 0L;
    }

    @Override
    public void mergeControlInfo(Object info) {
        TabConfigControlInfo newControlInfo = (TabConfigControlInfo) info;
        if (newControlInfo != null
                && !this.controlInfo.equals(newControlInfo)) {
            super.updateControlInfo(newControlInfo);
        }
    }

    @Override
    public void onDataVersionChanged(long dataVersion) {
        // Locking on this keeps the memory version and the stored version changing together with
        // respect to other code that locks this object.
        synchronized (this) {
            putMemoryDataVersion(dataVersion);
            saveDataVersion(dataVersion);
        }
    }

    /**
     * Walks the keys of newDataMap. Each key whose new item is non-null and differs from the old
     * one (a key missing from oldDataMap counts as changed) is stored through putData when
     * isTrulyChanged. Otherwise it is put into memory only and announced. Example: old {a:1}, new
     * {a:1, b:2} writes only b.
     */
    public final void updateChangedConfigs(boolean isTrulyChanged,
                                           ConcurrentHashMap<String, TabConfigInfo> oldDataMap,
                                           ConcurrentHashMap<String, TabConfigInfo> newDataMap) {
        Set allKeys = newDataMap.keySet();
        if (allKeys == null || allKeys.isEmpty()) {
            return;
        }
        // The loop works on a snapshot of the keys, so it sees a fixed set even while
        // putMemoryData or putData changes the maps.
        Set<String> keySet = new HashSet<>(allKeys);
        for (String dataKey : keySet) {
            if (TextUtils.isEmpty(dataKey)) {
                continue;
            }
            TabConfigInfo newData = newDataMap.get(dataKey);
            if (newData == null) {
                continue;
            }
            TabConfigInfo oldData = oldDataMap.get(dataKey);
            if (newData.equals(oldData)) {
                continue;
            }
            if (isTrulyChanged) {
                putData(TabConfigDataType.ConfigKey, dataKey, newData);
            } else {
                putMemoryData(TabConfigDataType.ConfigKey, dataKey, newData);
                notifyConfigChanged(dataKey);
            }
        }
    }

    /**
     * Drops every key present in oldDataMap but absent from newDataMap. With isTrulyChanged, the
     * key goes through removeMemoryData. Otherwise it goes through takeMemoryData followed by a
     * notification. Example: old {a, b}, new {a} removes only b.
     */
    public final void removeStaleConfigs(boolean isTrulyChanged,
                                         ConcurrentHashMap<String, TabConfigInfo> oldDataMap,
                                         ConcurrentHashMap<String, TabConfigInfo> newDataMap) {
        Set<String> keys = oldDataMap.keySet();
        if (keys == null || keys.isEmpty()) {
            return;
        }
        Set<String> keySet = new HashSet<>(keys);
        for (String dataKey : keySet) {
            if (TextUtils.isEmpty(dataKey)) {
                continue;
            }
            if (!newDataMap.containsKey(dataKey)) {
                if (isTrulyChanged) {
                    removeMemoryData(TabConfigDataType.ConfigKey, dataKey);
                } else {
                    takeMemoryData(TabConfigDataType.ConfigKey, dataKey);
                    notifyConfigChanged(dataKey);
                }
            }
        }
    }

    /**
     * Returns null for an empty key, for a null defaults map, or when the key has no default.
     */
    public final Object getDefaultConfigValue(String dataKey) {
        if (!isValidDataKey(dataKey)) {
            return null;
        }
        Map<String, Object> infoHashMap = this.defaultConfigValues;
        Object extraParam = null;
        if (infoHashMap != null) {
            extraParam = infoHashMap.get(dataKey);
        }
        return extraParam;
    }

    @Override
    public boolean isValidDataKey(Object key) {
        String configKey = (String) key;
        return isValidDataKey(configKey);
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public boolean isValidDataKey(String dataKey) {
        return !TextUtils.isEmpty(dataKey);
    }

    @Override
    public String getDataStorageName() {
        return "tab_sdk_core_config_control_info";
    }

    @Override
    public String getControlStorageName() {
        return "tab_sdk_core_config_data_info";
    }

    @Override
    public Class<TabConfigDataType> getDataTypeClass() {
        return TabConfigDataType.class;
    }

    @Override
    public String getLogTag() {
        return "TabConfigDataStorage";
    }

    @Override
    public void applyDataMap(boolean isTrulyChanged, ConcurrentHashMap dataMap) {
        if (dataMap == null) {
            log("handleResponseData-----responseData null");
            return;
        }
        ConcurrentHashMap<String, TabConfigInfo> memoryDataMap = getMemoryDataMap(TabConfigDataType.ConfigKey);
        if (memoryDataMap == null) {
            log("handleResponseData-----oldDataMap null");
            return;
        }
        updateChangedConfigs(true, memoryDataMap, (ConcurrentHashMap<String, TabConfigInfo>) dataMap);
        if (isTrulyChanged) {
            removeStaleConfigs(true, memoryDataMap, (ConcurrentHashMap<String, TabConfigInfo>) dataMap);
        }
    }

    @Override
    public void setControlInfo(Object info) {
        updateControlInfo((TabConfigControlInfo) info);
    }
}
