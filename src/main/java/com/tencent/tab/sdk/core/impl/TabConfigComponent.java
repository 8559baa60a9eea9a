/*
 * Config component that serves typed lookups by key, listener registration, refresh and exposure
 * reporting. It delegates to the ConfigDataManager returned by getDataManager and to notifiers
 * taken from the event manager. createContext and createDataManager build the component context
 * and data manager from a TabConfigContext. copySetting, createEnvironmentSetting and
 * createGuidSetting derive new contexts from an existing one. The float, int and JSON-array
 * getters read the config info first and fall back to the manager's local params when there is
 * none; the other getters leave all of this to the manager. Each method that takes a TabSetting
 * casts it to TabConfigContext, so any other setting type throws ClassCastException.
 */
package com.tencent.tab.sdk.core.impl;

import com.tencent.tab.sdk.core.export.api.ITabConfig;
import com.tencent.tab.sdk.core.export.api.ITabConfigData;
import com.tencent.tab.sdk.core.export.config.TabEnvironment;
import com.tencent.tab.sdk.core.export.injector.report.ITabReport;
import com.tencent.tab.sdk.core.export.injector.thread.ITabThread;
import com.tencent.tab.sdk.core.export.listener.ITabConfigEventListener;
import com.tencent.tab.sdk.core.export.listener.ITabConfigInfoListener;
import com.tencent.tab.sdk.core.export.listener.ITabRefreshListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.tencent.tab.sdk.core.impl.TabConfigContext.TabConfigContextBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TabConfigComponent extends TabComponent implements ITabConfig {

    @Override
    public DataComponent createContext(TabSetting setting, TabDependInjector injector) {
        // The setting must be a TabConfigContext, because the component context constructor only
        // accepts that type.
        TabConfigContext configContext = (TabConfigContext)setting;
        return new TabConfigComponentContext(configContext, injector);
    }

    @Override
    public void addConfigEventListener(ITabConfigEventListener listener) {
        // The listener is attached only when the Common notifier is a ConfigEventListenerHolder;
        // otherwise the call does nothing.
        Listenable listenable = ((ConfigEventManager) this.eventManager).getNotifier(TabConfigEventType.Common);
        if (listenable instanceof ConfigEventListenerHolder) {
            ((ConfigEventListenerHolder) listenable).addListener(listener);
        }
    }

    @Override
    public void addConfigInfoListener(String key, ITabConfigInfoListener listener) {
        // Info listeners are registered per key on the ConfigInfoManager; any other notifier type
        // causes the call to be ignored.
        Listenable listenable = ((ConfigEventManager) this.eventManager).getNotifier(TabConfigEventType.Info);
        if (listenable instanceof ConfigInfoManager) {
            ((ConfigInfoManager) listenable).register(key, listener);
        }
    }

    @Override
    public DataManager createDataManager(TabSetting setting, TabDependInjector injector, DataComponent component) {
        TabConfigContext configContext = (TabConfigContext)setting;
        TabConfigComponentContext componentContext = (TabConfigComponentContext) component;
        // The data manager receives the same setting, injector and component context that
        // createContext produced.
        ConfigDataManager dataManager = new ConfigDataManager(configContext, injector, componentContext);
        return dataManager;
    }

    /**
     * Builds an independent copy: the environment is deep-copied, and the fixed-after-hit keys, profiles,
     * model params, extra params and default config values are put into new collections, so later edits to the source
     * context do not show through.
     */
    @Override
    public TabSetting copySetting(TabSetting setting) {
        TabConfigContext context = (TabConfigContext) setting;
        TabConfigContextBuilder contextBuilder = new TabConfigContextBuilder();
        // The environment is deep-copied so that the new context does not share it with the
        // source.
        TabEnvironment environment = TabEnvironment.deepCopy(context.environment);
        Set<String> fixedAfterHitKeys = null;
        if (context.fixedAfterHitKeys != null) {
            fixedAfterHitKeys = new HashSet<>(context.fixedAfterHitKeys);
        } else {
            // reading the field initializes TabDefaults
            TabEnvironment defaultEnvironment = SdkEnvironment.environment;
        }
        Map<String, String> profiles = null;
        if (context.profiles != null) {
            // The copied profiles map is wrapped once more in a new HashMap owned by the new
            // context.
            profiles = new HashMap<>(ConfigUtils.copyMap(context.profiles));
        } else {
            // reading the field initializes TabDefaults
            TabEnvironment defaultEnvironment = SdkEnvironment.environment;
        }
        // Model params and extra params always end up as non-null ConcurrentHashMaps, empty when the source is
        // null, whereas the fixed-after-hit keys, profiles and default config values stay null.
        Map<String, String> modelParams = new ConcurrentHashMap<>();
        if (context.modelParams != null) {
            modelParams = new ConcurrentHashMap<>(ConfigUtils.copyMap(context.modelParams));
        }
        Map<String, String> extraParams = new ConcurrentHashMap<>();
        if (context.extraParams != null) {
            extraParams = new ConcurrentHashMap<>(ConfigUtils.copyMap(context.extraParams));
        }

        Map<String, Object> defaultConfigValues = null;
        if (context.defaultConfigValues != null) {
            // A new HashMap copies only the entries; the Object values themselves are still the
            // same instances as in the source.
            defaultConfigValues = new HashMap<>(context.defaultConfigValues);
        } else {
            // reading the field initializes TabDefaults
            TabEnvironment defaultEnvironment = SdkEnvironment.environment;
        }

        contextBuilder
                .setAppKey(context.appKey)
                .setAppId(context.appId)
                .setSceneId(context.sceneId)
                .setGuid(context.guid)
                .setEnvironment(environment)
                .setTimeout(context.timeout)
                .setAutoReport(context.autoReport)
                .setAutoPoll(context.autoPoll)
                .setFixedAfterHitKeys(fixedAfterHitKeys)
                .setProfiles(profiles);
        // These four values are written straight into builder fields instead of going through
        // setters.
        contextBuilder.modelParams = modelParams;
        contextBuilder.extraParams = extraParams;
        contextBuilder.defaultConfigValues = defaultConfigValues;
        contextBuilder.initiativeUpdate = context.initiativeUpdate;

        return new TabConfigContext(contextBuilder, null);
    }

    @Override
    public TabSetting createEnvironmentSetting(TabSetting setting, TabEnvironment environment) {
        TabConfigContext context = (TabConfigContext) setting;
        TabConfigContextBuilder contextBuilder = new TabConfigContextBuilder();
        // Only the given environment is deep-copied here; every other value is passed on from the
        // source context as it is.
        TabEnvironment env = TabEnvironment.deepCopy(environment);
        contextBuilder
                .setAppKey(context.appKey)
                .setAppId(context.appId)
                .setSceneId(context.sceneId)
                .setGuid(context.guid)
                .setEnvironment(env)
                .setTimeout(context.timeout)
                .setAutoReport(context.autoReport)
                .setAutoPoll(context.autoPoll)
                .setFixedAfterHitKeys(context.fixedAfterHitKeys)
                .setProfiles(context.profiles)
                .setModelParams(context.modelParams)
                .setExtraParams(context.extraParams);
        contextBuilder.defaultConfigValues = context.defaultConfigValues;
        contextBuilder.initiativeUpdate = context.initiativeUpdate;
        return new TabConfigContext(contextBuilder, null);
    }

    @Override
    public TabConfigInfo getConfigInfoByKey(String key) {
        ConfigDataManager manager = (ConfigDataManager) getDataManager();
        // The context's autoReport flag is passed as the second argument of getConfigInfoByKey.
        return manager.getConfigInfoByKey(key, ((TabConfigContext)manager.setting).autoReport);
    }

    @Override
    public float getFloatByKey(String key) {
        // When there is no config info, the method returns 0.0F unless the local param is a Float;
        // for example, a local value stored as the Double 1.5 fails the instanceof check and
        // yields 0.0F.
        float value = 0.0F;
        ConfigDataManager manager = (ConfigDataManager) getDataManager();
        TabConfigInfo configInfo = manager.getConfigInfoByKey(key, ((TabConfigContext)manager.setting).autoReport);
        // The local params are read only when no config info exists; if config info is present,
        // its value wins even when a local param also exists.
        if (configInfo == null) {
            Map<String, Object> localParams = manager.localParams;
            if (localParams != null) {
                Object obj = localParams.get(key);
                if (obj instanceof Float) {
                    value = ((Float) obj);
                }
            }
        } else {
            value = configInfo.getFloatValue();
        }
        return value;
    }

    @Override
    public int getIntByKey(String key) {
        // Same fallback as for floats, but only an Integer local param counts; a Long 5L, for
        // example, yields 0.
        int value = 0;
        ConfigDataManager manager = (ConfigDataManager) getDataManager();
        TabConfigInfo configInfo = manager.getConfigInfoByKey(key, ((TabConfigContext)manager.setting).autoReport);
        if (configInfo == null) {
            Map<String, Object> localParams = manager.localParams;
            if (localParams != null) {
                Object obj = localParams.get(key);
                if (obj instanceof Integer) {
                    value = (Integer) obj;
                }
            }
        } else {
            value = configInfo.getIntValue();
        }
        return value;
    }

    @Override
    public JSONArray getJSONArrayByKey(String key) {
        // The result starts as the interface default, so a missing key with no JSONArray local
        // param returns ITabConfigData.DEFAULT_VALUE_JSON_ARRAY.
        JSONArray value = ITabConfigData.DEFAULT_VALUE_JSON_ARRAY;
        ConfigDataManager manager = (ConfigDataManager) getDataManager();
        TabConfigInfo configInfo = manager.getConfigInfoByKey(key, ((TabConfigContext)manager.setting).autoReport);
        if (configInfo == null) {
            Map<String, Object> localParams = manager.localParams;
            if (localParams != null) {
                Object obj = localParams.get(key);
                if (obj instanceof JSONArray) {
                    value = (JSONArray) obj;
                }
            }
        } else {
            value = configInfo.getJSONArrayValue();
        }
        return value;
    }

    @Override
    public TabSetting createGuidSetting(TabSetting setting, String name) {
        TabConfigContext context = (TabConfigContext) setting;
        TabConfigContextBuilder contextBuilder = new TabConfigContextBuilder();
        contextBuilder
                .setAppKey(context.appKey)
                .setAppId(context.appId)
                .setSceneId(context.sceneId);
        // The name replaces the guid and is assigned directly to the builder field; every other
        // value, environment included, is passed on from the source context without any copy being
        // made here.
        contextBuilder.guid = name;
        contextBuilder
                .setEnvironment(context.environment)
                .setTimeout(context.timeout)
                .setAutoReport(context.autoReport)
                .setAutoPoll(context.autoPoll)
                .setFixedAfterHitKeys(context.fixedAfterHitKeys)
                .setProfiles(context.profiles)
                .setModelParams(context.modelParams)
                .setExtraParams(context.extraParams);
        contextBuilder.defaultConfigValues = context.defaultConfigValues;
        contextBuilder.initiativeUpdate = context.initiativeUpdate;
        return new TabConfigContext(contextBuilder, null);
    }

    @Override
    public void refresh(ITabRefreshListener listener) {
        ((ConfigDataManager) getDataManager()).notifyRefresh(listener, 0L);
    }

    @Override
    public void removeConfigEventListener(ITabConfigEventListener listener) {
        Listenable listenable = ((ConfigEventManager) this.eventManager).getNotifier(TabConfigEventType.Common);
        if (listenable instanceof ConfigEventListenerHolder) {
            ((ConfigEventListenerHolder) listenable).removeListener(listener);
        }
    }

    @Override
    public void removeConfigInfoListener(String key, ITabConfigInfoListener listener) {
        // Removal mirrors addConfigInfoListener: the per-key notifier is looked up on the Info
        // manager.
        Listenable listenable = ((ConfigEventManager) this.eventManager).getNotifier(TabConfigEventType.Info);
        if (listenable instanceof ConfigInfoManager) {
            KeyedEventManager keyedNotifier = (ConfigInfoManager) listenable;
            // A null listener, or a key that has no notifier, makes the call do nothing.
            if (listener != null) {
                EventNotifier notifier = keyedNotifier.getNotifier(key);
                if (notifier != null) {
                    notifier.removeListener(listener);
                }
            }
        }
    }

    @Override
    public boolean reportExpose(TabConfigInfo configInfo) {
        ConfigDataManager dataManager = (ConfigDataManager) getDataManager();
        TabConfigDataStorage dataStorage = (TabConfigDataStorage) dataManager.dataStorage;
        TabConfigControlInfo controlInfo = (TabConfigControlInfo) dataStorage.controlInfo;
        // Nothing is reported, and false is returned, unless the stored control info enables
        // reporting.
        if (controlInfo.enableReport) {
            ITabReport report = dataManager.report;
            ITabThread thread = dataManager.thread;
            TabConfigContext tabConfigContext = (TabConfigContext)dataManager.setting;
            boolean isLocal = dataManager.isUsing();
            // A negative report interval is clamped to 0; for example, -5 becomes 0 before
            // shouldSkipReport sees it.
            long interval = Math.max(((TabConfigControlInfo) ((TabConfigDataStorage)dataManager.dataStorage).controlInfo).reportInterval, 0);
            String guid = tabConfigContext.guid;
            // When ReportHelper decides to skip the report, false is returned and no task is
            // queued.
            if (ReportHelper.shouldSkipReport(report, thread, configInfo, isLocal, interval, guid)) {
                return false;
            }
            ReportHelper.ExposeReportTask exposeReportTask = new ReportHelper.ExposeReportTask(report, tabConfigContext.appKey, guid, configInfo);
            // A return of true only means the task was passed to execReportTask, not that the
            // report was delivered.
            thread.execReportTask(exposeReportTask);
            return true;
        }
        return false;
    }

    public TabConfigComponent(TabConfigContext context, TabDependInjector injector) {
        super(context, injector);
    }

    @Override
    public String getLogTag() {
        return "TabConfigComponent";
    }

    /**
     * Unlike the float, int and JSON-array getters, this getter and the typed getters after it
     * leave any fallback or default value to ConfigDataManager.
     */
    @Override
    public boolean getBoolByKey(String key) {
        return ((ConfigDataManager) getDataManager()).getBoolByKey(key);
    }

    @Override
    public byte[] getBytesByKey(String key) {
        return ((ConfigDataManager) getDataManager()).getBytesByKey(key);
    }

    /**
     * This overload passes the caller's printLog flag, whereas the one-argument overload passes
     * the context's autoReport flag.
     */
    @Override
    public TabConfigInfo getConfigInfoByKey(String key, boolean printLog) {
        return ((ConfigDataManager) getDataManager()).getConfigInfoByKey(key, printLog);
    }

    @Override
    public double getDoubleByKey(String key) {
        return ((ConfigDataManager) getDataManager()).getDoubleByKey(key);
    }

    @Override
    public JSONObject getJSONObjectByKey(String key) {
        return ((ConfigDataManager) getDataManager()).getJSONObjectByKey(key);
    }

    @Override
    public long getLongByKey(String key) {
        return ((ConfigDataManager) getDataManager()).getLongByKey(key);
    }

    @Override
    public String getStringByKey(String key) {
        return ((ConfigDataManager) getDataManager()).getStringByKey(key);
    }
}
