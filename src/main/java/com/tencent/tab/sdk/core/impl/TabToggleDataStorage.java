/*
 * Persists feature toggles and their control settings, and keeps the in-memory toggle map in step
 * with them. A fetch decodes every entry in controlStorage into a new map and reconciles the
 * memory map against it with syncUpdatedToggles and removeStaleToggles. onFetchFinished then
 * decodes the control block from dataStorage into the shared ToggleControlInfo. Server responses
 * enter through applyDataMap, whose writes go through putData and removeMemoryData, so
 * notifyDataPut and notifyDataRemoved update storage and queue listener tasks. The base class is
 * extended as a raw type, so overrides take Object or Enum and cast to toggle types, and a wrong
 * type fails with ClassCastException.
 */
package com.tencent.tab.sdk.core.impl;

import android.text.TextUtils;

import com.squareup.wire.Message;
import com.tencent.tab.sdk.core.export.injector.storage.ITabStorage;
import com.tencent.tab.sdk.core.export.injector.thread.ITabThread;
import com.tencent.tab.sdk.pbdata.ControlData;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Toggle storage: controlStorage holds one encoded TabToggleInfo per toggle key, and dataStorage
 * holds the control block and the data version.
 */
@SuppressWarnings("WeakerAccess")

public final class TabToggleDataStorage extends TabDataStorage {

    /**
     * The third argument is the component context; notifyToggleInfoChanged later casts it to
     * TabToggleComponentContext and its event manager to ToggleEventManager.
     */
    public TabToggleDataStorage(TabToggleComponentSetting toggleSetting, TabDependInjector tabToolKitImpl, TabToggleComponentContext setting) {
        super(toggleSetting, tabToolKitImpl, setting);
    }

    @Override
    public Class<TabToggleDataType> getDataTypeClass() {
        return TabToggleDataType.class;
    }

    @Override
    public String getLogTag() {
        return "TabToggleDataStorage";
    }

    /**
     * This name builds dataStorage, which holds the control block and the data version.
     */
    @Override
    public String getDataStorageName() {
        return "tab_sdk_core_toggle_control_info";
    }

    /**
     * This name builds controlStorage, which holds one entry per toggle key.
     */
    @Override
    public String getControlStorageName() {
        return "tab_sdk_core_toggle_data_info";
    }

    /**
     * Keys are cast to String, so a non-String key throws; null and empty strings are invalid.
     */
    @Override
    public boolean isValidDataKey(Object key) {
        return !TextUtils.isEmpty((String) key);
    }

    @Override
    public Object createControlInfo() {
        return new ToggleControlInfo();
    }

    @Override
    public void onDataVersionChanged(long newDataVersion) {
        // The memory and persisted versions are updated under one lock so readers never see them
        // disagree mid-update.
        synchronized (this) {
            putMemoryDataVersion(newDataVersion);

            saveDataVersion(newDataVersion);
        }
    }

    @Override
    public void onStorageReset() {
        ToggleControlInfo controlInfo = (ToggleControlInfo) this.controlInfo;
        // Restores defaults under the control info's own lock: no data, reporting off, a roll
        // interval of 600 and a report interval of 60.
        synchronized (controlInfo) {
            controlInfo.data = null;
            controlInfo.enableReport = false;
            controlInfo.rollInterval = 600;
            controlInfo.reportInterval = 60;
        }
    }

    @Override
    public void onFetchFinished() {
        // If no control block is stored, memory falls back to defaults.
        byte[] controlInfoBytes = getStorageBytes(dataStorage, "control_data", null);
        if(controlInfoBytes == null) {
            ((ToggleControlInfo) controlInfo).reset();
            log("fetchStorageControlInfo-----return by controlInfoBytes null");
            return;
        }

        ControlData controlData = null;
        try {
            // A decode failure is swallowed and handled below the same way as a parse failure.
            controlData = ControlData.ADAPTER.decode(controlInfoBytes);
        } catch (Exception ignore) {
        }

        ToggleControlInfo controlInfo = null;
        if(controlData != null) {
            // parseControlData may return null, which takes the same reset path as a decode
            // failure.
            controlInfo = TabToggleParser.parseControlData(controlData);
        }

        // Unreadable control data is reset and also removed from storage, so the next start does
        // not try it again.
        if(controlInfo ==null ){
            controlInfo = (ToggleControlInfo) this.controlInfo;
            controlInfo.reset();
            removeStorageItem(dataStorage, "control_data");

            log("fetchStorageControlInfo-----return by decodeTabToggleControlInfo null");
            return;
        }

        // Overload resolution picks updateControlInfo(ToggleControlInfo), which only copies fields
        // into memory and does not write the block back to storage.
        updateControlInfo(controlInfo);
    }

    /**
     * Copies new or changed entries from newDataMap. An entry counts as changed when equals
     * against the old entry fails, and a missing old entry always counts as changed.
     * skipScan=false writes memory only and notifies listeners, for data just read back from
     * storage. skipScan=true goes through putData, for server responses.
     */
    public final void syncUpdatedToggles(
            boolean skipScan,
            ConcurrentHashMap<String, TabToggleInfo> oldDataMap,
            ConcurrentHashMap<String, TabToggleInfo> newDataMap
    ) {
        final TabToggleDataType dataType = TabToggleDataType.ToggleKey;
        Set<String> newKeys = newDataMap.keySet();
        // An empty new map means nothing to add or update; removals are handled separately by
        // removeStaleToggles.
        if (newKeys == null || newKeys.isEmpty()) return;

        // Iterates over a snapshot of the keys, so concurrent edits to the map cannot disturb the
        // loop.
        Set<String> alreadyChecked = new HashSet<>(newKeys);
        Iterator<String> iter = alreadyChecked.iterator();

        while (iter.hasNext()) {
            String key = iter.next();
            if (TextUtils.isEmpty(key)) continue;
            // Null values are skipped, so a null never replaces an existing entry.
            if (newDataMap.get(key) == null) continue;
            if (((TabToggleInfo) newDataMap.get(key)).equals(oldDataMap.get(key))) continue;
            if (!skipScan) {
                // Storage already holds this entry, so only memory is written before listeners are
                // told.
                putMemoryData(dataType, key, newDataMap.get(key));
                notifyToggleInfoChanged(key);
                continue;
            }
            // putData also calls notifyDataPut, which encodes the entry into controlStorage and
            // notifies listeners. Example: old map {a:v1} and new map {a:v2, b:w} write both a and
            // b; if a is still v1, it is skipped.
            putData(dataType, key, newDataMap.get(key));
        }
    }

    /**
     * Drops keys present in the old map but absent from the new one. skipScan=false takes the
     * entry from memory and notifies listeners. skipScan=true only removes it from memory.
     */
    public final void removeStaleToggles(
            boolean skipScan,
            ConcurrentHashMap<String, TabToggleInfo> oldDataMap,
            ConcurrentHashMap<String, TabToggleInfo> newDataMap
    ) {
        final TabToggleDataType dataType = TabToggleDataType.ToggleKey;
        Set<String> oldKeys = oldDataMap.keySet();
        // An empty memory map has nothing stale to drop.
        if (oldKeys == null || oldKeys.isEmpty()) return;

        Set<String> alreadyChecked = new HashSet<>(oldKeys);
        Iterator<String> iter = alreadyChecked.iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            if (TextUtils.isEmpty(key)) continue;
            // Keys that still exist are left to syncUpdatedToggles.
            if (newDataMap.containsKey(key)) continue;
            if (!skipScan) {
                // The entry is already gone from storage, so only memory changes.
                takeMemoryData(dataType, key);
                notifyToggleInfoChanged(key);
                continue;
            }
            // removeMemoryData hands the taken entry to notifyDataRemoved, which deletes its
            // controlStorage item and notifies listeners. Example: old keys {a, b} and new keys
            // {a} remove only b.
            removeMemoryData(dataType, key);
        }
    }

    @Override
    public void loadStorageData() {
        // Rebuilds the toggle map from disk, then reconciles memory against it: updates first,
        // then removals.
        ConcurrentHashMap<String, TabToggleInfo> newDataMap = new ConcurrentHashMap<>();

        final ITabStorage controlStorage = this.controlStorage;
        // A null controlStorage is treated like an empty one. The new map stays empty, so the
        // removal pass below empties the memory map.
        String[] storageAllKeys = controlStorage == null ? null : controlStorage.allKeys();
        if(storageAllKeys == null || storageAllKeys.length<=0) {
            log("loadStorageData-----return by storageAllKeys empty");
        } else {
            log("loadStorageData-----storageAllKeys length = "+storageAllKeys.length);

            for (String it : storageAllKeys) {
                if (TextUtils.isEmpty(it)) continue;

                byte[] toggleInfoBytes = getStorageBytes(controlStorage, it, null);
                if (toggleInfoBytes == null) continue;

                TabToggleInfo toggleInfo = TabToggleParser.decodeToggleInfo(toggleInfoBytes);
                if (toggleInfo == null) {
                    // Undecodable entries are deleted from storage so they are not retried on
                    // every load.
                    removeStorageItem(controlStorage, it);

                    log("loadStorageData-----decodeToggleInfo null, dataKey = " + it);
                    continue;
                }

                String toggleInfoKey = toggleInfo.getKey();
                if (TextUtils.isEmpty(toggleInfoKey)) {
                    // Entries are keyed by the key inside the decoded info, not by the storage
                    // key. A decoded entry with no key is deleted.
                    removeStorageItem(controlStorage, it);

                    log("loadStorageData-----toggleInfoKey empty, dataKey = " + it);
                    continue;
                }
                // A later storage entry carrying the same inner key overwrites an earlier one.
                newDataMap.put(toggleInfoKey, toggleInfo);
            }
        }

        log("fetchStorageData-----newDataMap Size = " + newDataMap.size());

        // This is the live memory map, so the two passes below edit it directly.
        ConcurrentHashMap<String, TabToggleInfo> oldDataMap = getMemoryDataMap(TabToggleDataType.ToggleKey);
        // With no memory map there is nothing to reconcile, and the loaded data is discarded.
        if (oldDataMap == null) {
            log("fetchStorageData-----oldDataMap null");
            return;
        }

        log("fetchStorageData-----oldDataMap Size = " + oldDataMap.size());

        syncUpdatedToggles(false, oldDataMap, newDataMap);
        // Runs after the update pass and only touches keys absent from newDataMap, so the two
        // passes never handle the same key.
        removeStaleToggles(false, oldDataMap, newDataMap);
    }

    @Override
    public void applyDataMap(
            boolean isCompleteData,
            ConcurrentHashMap responseData
    ) {
        if (responseData == null) {
            log("handleResponseData-----responseData null");
            return;
        }

        ConcurrentHashMap<String, TabToggleInfo> oldDataMap = getMemoryDataMap(TabToggleDataType.ToggleKey);
        if (oldDataMap == null) {
            log("handleResponseData-----oldDataMap null");
            return;
        }

        // responseData is a raw map; its keys must be Strings and its values TabToggleInfo, or the
        // cast in syncUpdatedToggles throws.
        syncUpdatedToggles(true, oldDataMap, responseData);
        // Removals apply only to a complete response. A partial response updates or adds entries
        // and never deletes.
        if (isCompleteData) removeStaleToggles(true, oldDataMap, responseData);
    }

    /**
     * Decodes the entry from controlStorage on each call rather than reading the memory map.
     * dataType is ignored, and an empty key or missing entry gives null.
     */
    @Override
    public Object getMemoryData(Enum dataType, Object dataKey) {
        String toggleKey = (String) dataKey;
        if (!TextUtils.isEmpty(toggleKey)) {
            byte[] toggleInfoBytes = getStorageBytes(controlStorage, toggleKey, null);
            if (toggleInfoBytes != null) {
                return TabToggleParser.decodeToggleInfo(toggleInfoBytes);
            }
        }
        return null;
    }

    @Override
    public void mergeControlInfo(Object controlInfoObj) {
        ToggleControlInfo newControlInfo = (ToggleControlInfo) controlInfoObj;
        if (newControlInfo == null) return;

        // The control info is refreshed only when it actually differs, which avoids redundant
        // work.
        if (!controlInfo.equals(newControlInfo)) {
            // super selects the base updateControlInfo, which copies the fields through
            // setControlInfo and then persists them through applyControlInfo; the toggle overload
            // alone would only copy them.
            super.updateControlInfo(newControlInfo);
        }
    }

    @Override
    public long getStorageDataVersion() {
        if (dataStorage != null && !TextUtils.isEmpty("data_version")) {
            return dataStorage.getLong("data_version", 0L);
        }
        return 0L;
    }

    /**
     * Written together with the memory version in onDataVersionChanged; ignored when there is no
     * data store.
     */
    public void saveDataVersion(long newDataVersion) {
        if (dataStorage != null && !TextUtils.isEmpty("data_version")) {
            dataStorage.putLong("data_version", newDataVersion);
        }
    }

    @Override
    public void notifyDataPut(Object toggleInfoObj) {
        TabToggleInfo toggleInfo = (TabToggleInfo) toggleInfoObj;
        // A toggleInfo of null throws here. An empty key or data that fails to encode skips both
        // the write and the notification.
        String toggleInfoKey = toggleInfo.getKey();
        if(!TextUtils.isEmpty(toggleInfoKey)) {
            byte[] toggleInfoBytes = null;
            // Only the wrapped message is encoded and stored; loadStorageData later decodes it
            // back with TabToggleParser.decodeToggleInfo.
            Message data = toggleInfo.getData();
            if (data != null) {
                try {
                    toggleInfoBytes = data.encode();
                } catch (Exception e) {
                }
            }
            if (toggleInfoBytes != null) {
                putStorageBytes(controlStorage, toggleInfoKey, toggleInfoBytes);
                notifyToggleInfoChanged(toggleInfoKey);
            }
        }
    }

    public void notifyToggleInfoChanged(String toggleInfoKey) {
        // No notification for empty keys or for keys pinned by containsFixedAfterHitKey in the
        // context.
        if (TextUtils.isEmpty(toggleInfoKey)
                || ((TabToggleComponentContext) componentContext).containsFixedAfterHitKey(TabToggleDataType.ToggleKey, toggleInfoKey)) {
            return;
        }

        ToggleEventManager eventManager2 = (ToggleEventManager) this.eventManager;
        // When useState is disabled, no listener is notified.
        ToggleEventManager eventManager = useState.isUsing() ? eventManager2 : null;
        if (eventManager == null) {
            return;
        }
        // Only a ToggleInfoType notifier registered for TabToggleEventType.Info is handled;
        // anything else ends the call.
        Listenable notifier = eventManager.notifierMap.get(TabToggleEventType.Info);
        if (!(notifier instanceof ToggleInfoType)) {
            return;
        }

        ToggleInfoType listenerManager = (ToggleInfoType) notifier;

        EventNotifier eventNotifier = listenerManager.getNotifier(toggleInfoKey);
        // No task is queued when the key has no listeners.
        if (eventNotifier == null || eventNotifier.isEmpty()) {
            return;
        }

        ToggleEventManager.ToggleInfoChangedTask task =
                new ToggleEventManager.ToggleInfoChangedTask(listenerManager, toggleInfoKey);

        // The task runs on the event manager's thread; without one, the change is dropped and no
        // listener is notified.
        ITabThread toggleThread = eventManager.thread;
        if (toggleThread != null) {
            toggleThread.execNotifyTask(task);
        }
    }

    @Override
    public void applyControlInfo(Object controlInfoObj) {
        ToggleControlInfo controlInfo = (ToggleControlInfo) controlInfoObj;

        byte[] toggleControlData = null;
        if (controlInfo != null) {
            // A null control info, or one without data, writes nothing.
            Message data = controlInfo.data;
            if (data != null) {
                try {
                    toggleControlData = data.encode();
                } catch (Exception e) {
                }
            }
        }
        // If encoding fails or there is no data, the previously stored control block is kept.
        if (toggleControlData != null) {
            putStorageBytes(dataStorage, "control_data", toggleControlData);
        }
    }

    @Override
    public void notifyDataRemoved(Object toggleInfoObj) {
        TabToggleInfo toggleInfo = (TabToggleInfo) toggleInfoObj;
        if(toggleInfo ==null){
            return;
        }
        String toggleInfoKey = toggleInfo.getKey();
        if (TextUtils.isEmpty(toggleInfoKey)) return;
        // Storage is deleted first, so listeners notified afterwards see the toggle gone.
        removeStorageItem(controlStorage, toggleInfoKey);
        notifyToggleInfoChanged(toggleInfoKey);
    }

    /**
     * Not synchronized and writes nothing to storage; a null argument is ignored.
     */
    public void updateControlInfo(ToggleControlInfo newControlInfo) {
        if(newControlInfo==null){
            return;
        }
        log("updateControlInfo = "+newControlInfo.toString());
        ToggleControlInfo controlInfo = (ToggleControlInfo) this.controlInfo;
        // Copies the fields into the existing shared control-info object instead of replacing it,
        // so holders of the reference see the new values.
        controlInfo.set(newControlInfo.data, newControlInfo.enableReport, newControlInfo.rollInterval, newControlInfo.reportInterval);
    }

    @Override
    public void setControlInfo(Object controlInfoObj) {
        updateControlInfo((ToggleControlInfo) controlInfoObj);
    }
}
