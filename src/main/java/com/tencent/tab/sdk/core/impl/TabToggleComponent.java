/*
 * Acts as the toggle component. It supplies the toggle-specific context, data manager and setting
 * variants that TabComponent asks for, and it answers the ITabToggle queries itself. copySetting,
 * createEnvironmentSetting and createGuidSetting each rebuild a TabToggleComponentSetting field by
 * field through a new Builder; they differ in what they replace and what they copy. Queries and
 * exposure reporting go through the TabToggleDataManager from getDataManager(). Listener calls go
 * through notifiers that the inherited ToggleEventManager returns for each event type.
 */
package com.tencent.tab.sdk.core.impl;

import com.tencent.tab.sdk.core.export.api.ITabToggle;
import com.tencent.tab.sdk.core.export.config.TabEnvironment;
import com.tencent.tab.sdk.core.export.injector.report.ITabReport;
import com.tencent.tab.sdk.core.export.injector.thread.ITabThread;
import com.tencent.tab.sdk.core.export.listener.ITabRefreshListener;
import com.tencent.tab.sdk.core.export.listener.ITabToggleEventListener;
import com.tencent.tab.sdk.core.export.listener.ITabToggleInfoListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * ITabToggle的实现类
 *
 */
public final class TabToggleComponent extends TabComponent implements ITabToggle {

    public TabToggleComponent(TabToggleComponentSetting toggleSettings, TabDependInjector injector) {
        super(toggleSettings, injector);
    }

    @Override
    public String getLogTag() {
        return "TabToggleComponent";
    }

    @Override
    public DataComponent createContext(TabSetting setting, TabDependInjector injector) {
        // The setting is narrowed to TabToggleComponentSetting, and a setting of any other type
        // fails here with ClassCastException.
        return new TabToggleComponentContext((TabToggleComponentSetting) setting, injector);
    }

    /**
     * Produces an independent copy of a setting: the environment is deep-copied, each collection
     * is rebuilt in a new container, and scalar fields are copied as they stand.
     */
    @Override
    public TabSetting copySetting(TabSetting settings) {
        TabToggleComponentSetting settings1 = (TabToggleComponentSetting) settings;
        TabToggleComponentSetting.Builder builder = new TabToggleComponentSetting.Builder();
        // TabEnvironment.deepCopy keeps the copy's environment separate from the source's.
        TabEnvironment environment = TabEnvironment.deepCopy(settings1.environment);
        Set fixedAfterHitKeys = settings1.fixedAfterHitKeys;
        HashSet fixedAfterHitKeysCopy;
        // A null fixedAfterHitKeys set stays null in the copy and is not turned into an empty set.
        if (fixedAfterHitKeys == null) {
            // 读取SdkEnvironment.environment，结果未使用
            TabEnvironment unusedEnvironment = SdkEnvironment.environment;
            fixedAfterHitKeysCopy = null;
        } else {
            // The new HashSet holds the same elements, so adding or removing keys on either side
            // does not affect the other.
            fixedAfterHitKeysCopy = new HashSet<>(fixedAfterHitKeys);
        }
        Map profiles = settings1.profiles;
        HashMap profilesCopy;
        if (profiles == null) {
            TabEnvironment unusedEnvironment = SdkEnvironment.environment;
            profilesCopy = null;
        } else {
            // Profiles pass through ConfigUtils.copyMap and then into a new HashMap, and a null
            // map stays null, as the key sets do.
            profilesCopy = new HashMap<>(ConfigUtils.copyMap(profiles));
        }
        Map modelParams = settings1.modelParams;
        // Unlike the other fields, null model params and extra params become empty ConcurrentHashMaps, so the
        // copy never holds null for these two.
        ConcurrentHashMap modelParamsCopy = modelParams == null ? new ConcurrentHashMap<>()
                : new ConcurrentHashMap<>(ConfigUtils.copyMap(modelParams));
        Map extraParams = settings1.extraParams;
        ConcurrentHashMap extraParamsCopy = extraParams == null ? new ConcurrentHashMap<>()
                : new ConcurrentHashMap<>(ConfigUtils.copyMap(extraParams));
        Set keys = settings1.defaultToggleOnKeys;
        HashSet keysCopy;
        if (keys == null) {
            TabEnvironment unusedEnvironment = SdkEnvironment.environment;
            keysCopy = null;
        } else {
            // Default-on keys get the same treatment as the hit keys: a null set gives null, and
            // any other set gives a new HashSet.
            keysCopy = new HashSet<>(keys);
        }
        // copyBuilder is the same object as builder; the fields set on copyBuilder are the ones
        // the new setting is built from.
        TabToggleComponentSetting.Builder copyBuilder = (TabToggleComponentSetting.Builder) builder
                .setAppKey(settings1.appKey)
                .setAppId(settings1.appId)
                .setSceneId(settings1.sceneId)
                .setGuid(settings1.guid)
                .setEnvironment(environment)
                .setTimeout(settings1.timeout)
                .setAutoReport(settings1.autoReport)
                .setAutoPoll(settings1.autoPoll)
                .setFixedAfterHitKeys(fixedAfterHitKeysCopy)
                .setProfiles(profilesCopy);
        // These four fields are assigned on the builder directly after the setter chain. They must
        // be set before the constructor call below reads the builder; assigning them afterwards
        // would leave them out of the new setting.
        copyBuilder.modelParams = modelParamsCopy;
        copyBuilder.extraParams = extraParamsCopy;
        copyBuilder.defaultToggleOnKeys = keysCopy;
        copyBuilder.initiativeUpdate = settings1.initiativeUpdate;
        return new TabToggleComponentSetting(builder, null);
    }

    /**
     * Builds a setting equal to the source except for the environment, which becomes a deep copy
     * of the given one. The collections are handed to the builder as the same references, with no
     * copy made here, so the new setting and the source may share them.
     */
    @Override
    public TabSetting createEnvironmentSetting(TabSetting settings, TabEnvironment environment) {
        TabToggleComponentSetting toggleSettings = (TabToggleComponentSetting) settings;
        TabToggleComponentSetting.Builder builder = new TabToggleComponentSetting.Builder();
        ((TabToggleComponentSetting.Builder) builder
                .setAppKey(toggleSettings.appKey)
                .setAppId(toggleSettings.appId)
                .setSceneId(toggleSettings.sceneId)
                .setGuid(toggleSettings.guid)
                .setEnvironment(TabEnvironment.deepCopy(environment))
                .setTimeout(toggleSettings.timeout)
                .setAutoReport(toggleSettings.autoReport)
                .setAutoPoll(toggleSettings.autoPoll)
                .setFixedAfterHitKeys(toggleSettings.fixedAfterHitKeys)
                .setProfiles(toggleSettings.profiles)
                .setModelParams(toggleSettings.modelParams)
                .setExtraParams(toggleSettings.extraParams)).defaultToggleOnKeys = toggleSettings.defaultToggleOnKeys;
        // Set on the same builder object after the chain and before the setting is built from it.
        builder.initiativeUpdate = toggleSettings.initiativeUpdate;
        return new TabToggleComponentSetting(builder, null);
    }

    /**
     * Builds a setting equal to the source except that guid becomes name. Unlike the other two
     * factories, this one passes the environment as the same object instead of deep-copying it.
     */
    @Override
    public TabSetting createGuidSetting(TabSetting settings, String name) {
        TabToggleComponentSetting toggleSettings = (TabToggleComponentSetting) settings;
        TabToggleComponentSetting.Builder builder = new TabToggleComponentSetting.Builder();
        TabSetting.TabSettingBuilder partial = builder
                .setAppKey(toggleSettings.appKey)
                .setAppId(toggleSettings.appId)
                .setSceneId(toggleSettings.sceneId);
        // The name goes straight into the builder's guid field with no null or empty check here,
        // so a null name gives a setting whose guid is null.
        partial.guid = name;
        ((TabToggleComponentSetting.Builder) partial
                .setEnvironment(toggleSettings.environment)
                .setTimeout(toggleSettings.timeout)
                .setAutoReport(toggleSettings.autoReport)
                .setAutoPoll(toggleSettings.autoPoll)
                .setFixedAfterHitKeys(toggleSettings.fixedAfterHitKeys)
                .setProfiles(toggleSettings.profiles)
                .setModelParams(toggleSettings.modelParams)
                .setExtraParams(toggleSettings.extraParams)).defaultToggleOnKeys = toggleSettings.defaultToggleOnKeys;
        builder.initiativeUpdate = toggleSettings.initiativeUpdate;
        return new TabToggleComponentSetting(builder, null);
    }

    @Override
    public DataManager createDataManager(TabSetting setting, TabDependInjector injector,
                                       DataComponent context) {
        // Both arguments are narrowed to the toggle types, so the context passed in must be a
        // TabToggleComponentContext, such as the one createContext returns.
        return new TabToggleDataManager((TabToggleComponentSetting) setting, injector,
                (TabToggleComponentContext) context);
    }

    @Override
    public boolean reportExpose(TabToggleInfo info) {
        // Reporting is gated by enableReport from the ToggleControlInfo in the manager's
        // TabToggleDataStorage; when it is false, nothing is reported and the method returns
        // false.
        DataManager dataManager = (TabToggleDataManager) getDataManager();
        boolean enableReport =
                ((ToggleControlInfo) ((TabToggleDataStorage) dataManager.dataStorage).controlInfo).enableReport;
        boolean reported = false;
        if (enableReport) {
            ITabReport report = dataManager.report;
            ITabThread thread = dataManager.thread;
            TabSetting setting = (TabToggleComponentSetting) dataManager.setting;
            boolean immediate = dataManager.isUsing();
            // The interval from the control info is clamped at 0 before shouldSkipReport sees it,
            // so 60 stays 60 and -1 becomes 0.
            long interval = Math.max(
                    ((ToggleControlInfo) ((TabToggleDataStorage) dataManager.dataStorage).controlInfo).reportInterval,
                    0);
            String guid = setting.guid;
            // 未被跳过时，直接提交上报任务
            if (!ToggleReportUtil.shouldSkipReport(report, thread, info, immediate, interval, guid)) {
                // A ForcedToggleInfoReportTask goes to the report thread; true here means the task
                // was submitted, not that it was delivered.
                thread.execReportTask(new ToggleReportUtil.ForcedToggleInfoReportTask(report, setting.appKey, guid, info));
                reported = true;
            }
        }
        return reported;
    }

    @Override
    public boolean isOnByKey(String key) {
        // Lookup and defaulting for isOnByKey are left entirely to TabToggleDataManager.
        return ((TabToggleDataManager) getDataManager()).isOnByKey(key);
    }

    /**
     * The refresh request goes straight to the data manager, with 0L as its second argument.
     */
    @Override
    public void refresh(ITabRefreshListener listener) {
        ((TabToggleDataManager) getDataManager()).notifyRefresh(listener, 0L);
    }

    @Override
    public void addToggleEventListener(ITabToggleEventListener listener) {
        // The Common notifier must be a ToggleEventListenerRegistry; with any other type this call
        // silently does nothing.
        Listenable dispatcher = ((ToggleEventManager) eventManager).
                getNotifier(TabToggleEventType.Common);
        if (dispatcher instanceof ToggleEventListenerRegistry) {
            ((ToggleEventListenerRegistry) dispatcher).addListener(listener);
        }
    }

    @Override
    public void removeToggleEventListener(ITabToggleEventListener listener) {
        // Mirrors addToggleEventListener, removing the listener only when the Common notifier has
        // the expected type.
        Listenable dispatcher = ((ToggleEventManager) eventManager).
                getNotifier(TabToggleEventType.Common);
        if (dispatcher instanceof ToggleEventListenerRegistry) {
            ((ToggleEventListenerRegistry) dispatcher).removeListener(listener);
        }
    }

    @Override
    public void addToggleInfoListener(String key, ITabToggleInfoListener listener) {
        // Per-key listeners are registered on the Info notifier, which must be a ToggleInfoType
        // for the call to have any effect.
        Listenable dispatcher = ((ToggleEventManager) eventManager).
                getNotifier(TabToggleEventType.Info);
        if (dispatcher instanceof ToggleInfoType) {
            ((ToggleInfoType) dispatcher).register(key, listener);
        }
    }

    @Override
    public void removeToggleInfoListener(String key, ITabToggleInfoListener listener) {
        Listenable dispatcher = ((ToggleEventManager) eventManager).
                getNotifier(TabToggleEventType.Info);
        if (dispatcher instanceof ToggleInfoType) {
            KeyedEventManager registry = (ToggleInfoType) dispatcher;
            // Removal uses the notifier already registered for the key, so a null listener or a
            // key with no notifier leaves everything unchanged.
            if (listener != null) {
                EventNotifier notifier = registry.getNotifier(key);
                if (notifier != null) {
                    notifier.removeListener(listener);
                }
            }
        }
    }

    @Override
    public TabToggleInfo getToggleInfoByKey(String key, boolean isForExpose) {
        // Here the caller chooses isForExpose, while the one-argument overload below takes it from
        // autoReport.
        return ((TabToggleDataManager) getDataManager()).getToggleInfoByKey(key, isForExpose);
    }

    @Override
    public TabToggleInfo getToggleInfoByKey(String key) {
        TabToggleDataManager dataManager = (TabToggleDataManager) getDataManager();
        // The one-argument form uses autoReport as isForExpose.
        return dataManager.getToggleInfoByKey(key, ((TabToggleComponentSetting) dataManager.setting).autoReport);
    }
}
