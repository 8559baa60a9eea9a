/*
 * Implements the public config API on top of a TabConfigComponent that createComponent builds and
 * the inherited component field holds. Reads go to the component's ConfigDataManager, which serves
 * cached config items. The int, float and JSON array getters fall back to the manager's
 * localParams when no item exists, while the other typed getters delegate entirely. Exposure
 * reporting checks the control info in the manager's storage. Listener calls reach notifiers that
 * the component's ConfigEventManager returns for each event type.
 */
package com.tencent.tab.sdk.core.impl;

import com.tencent.tab.sdk.core.export.api.ITabConfig;
import com.tencent.tab.sdk.core.export.api.ITabConfigData;
import com.tencent.tab.sdk.core.export.injector.report.ITabReport;
import com.tencent.tab.sdk.core.export.injector.thread.ITabThread;
import com.tencent.tab.sdk.core.export.listener.ITabConfigEventListener;
import com.tencent.tab.sdk.core.export.listener.ITabConfigInfoListener;
import com.tencent.tab.sdk.core.export.listener.ITabRefreshListener;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * {@link com.tencent.tab.sdk.core.export.api.ITabConfig}的默认实现类
 *
 */
public final class TabConfigImpl extends com.bumptech.glide.load.engine.bitmap_recycle.TabBaseImpl
        implements ITabConfig {

    /**
     * Builds the component that every method below reaches through the inherited field component, so it
     * must hold a TabConfigComponent or the casts in this class fail.
     */
    @Override
    public TabComponent createComponent(TabSetting setting, TabDependInjector injector) {
        return new TabConfigComponent((TabConfigContext) setting, injector);
    }

    /**
     * The settings are typed TabConfigContext, matching the cast that createComponent applies to
     * the setting it receives.
     */
    public TabConfigImpl(TabConfigContext settings, TabDependInjector injector) {
        super(settings, injector);
    }

    /**
     * 刷新SDK的接口
     *
     * @param listener   刷新成功监听
     */
    @Override
    public void refresh(ITabRefreshListener listener) {
        ((ConfigDataManager) ((TabConfigComponent) component).getDataManager()).notifyRefresh(listener, 0L);
    }

    /**
     * 上报曝光的接口
     *
     * @param info 配置信息
     * @return 是否已经上报
     */
    @Override
    public boolean reportExpose(TabConfigInfo info) {
        // Reporting is gated by enableReport in the control info held by the manager's
        // TabConfigDataStorage. A freshly constructed TabConfigControlInfo has it false, and while
        // it is false the method returns false without touching report or thread.
        DataManager dataManager = (ConfigDataManager) ((TabConfigComponent) component).getDataManager();
        boolean enableReport =
                ((TabConfigControlInfo) ((TabConfigDataStorage) dataManager.dataStorage).controlInfo).enableReport;
        boolean reported = false;
        if (enableReport) {
            ITabReport report = dataManager.report;
            ITabThread thread = dataManager.thread;
            TabSetting setting = (TabConfigContext) dataManager.setting;
            // The result of isUsing() is passed to shouldSkipReport as its immediate flag,
            // together with the clamped interval and the guid from the setting.
            boolean immediate = dataManager.isUsing();
            // A negative interval from the server is clamped to 0 before the skip check,
            // so -5 becomes 0.
            long interval = Math.max(
                    ((TabConfigControlInfo) ((TabConfigDataStorage) dataManager.dataStorage).controlInfo).reportInterval,
                    0);
            String guid = setting.guid;
            // 未被跳过时，直接提交上报任务
            if (!ReportHelper.shouldSkipReport(report, thread, info, immediate, interval, guid)) {
                thread.execReportTask(new ReportHelper.ExposeReportTask(report, setting.appKey, guid, info));
                // True means the expose task was handed to the report thread, not that the report
                // was delivered.
                reported = true;
            }
        }
        return reported;
    }

    /**
     * 从缓存中获取整数类型的配置值的接口
     *
     * @param key 配置项Key
     * @return 对应Key的配置值
     */
    @Override
    public int getIntByKey(String key) {
        // Looks the key up among the cached items first; only a missing item triggers the
        // localParams fallback below.
        ConfigDataManager dataManager =
                (ConfigDataManager) ((TabConfigComponent) component).getDataManager();
        // Lookups made through this getter use autoReport as the isForExpose flag, so whether a
        // read counts for exposure follows the debug setting.
        TabConfigInfo configInfo = dataManager.getConfigInfoByKey(key,
                ((TabConfigContext) dataManager.setting).autoReport);
        int value;
        if (configInfo == null) {
            // 没有对应的配置项时，取默认值
            Map<String, Object> defaultValues = dataManager.localParams;
            value = 0;
            if (defaultValues != null) {
                Object defaultValue = defaultValues.get(key);
                // The default is used only when it is exactly an Integer, so a default stored as
                // 5L or as the string "5" leaves the result at 0.
                if (defaultValue instanceof Integer) {
                    value = (Integer) defaultValue;
                }
            }
        } else {
            // An existing item always wins over any default, and its getIntValue decides the
            // conversion.
            value = configInfo.getIntValue();
        }
        return value;
    }

    /**
     * 从缓存中获取浮点类型的配置值的接口
     *
     * @param key 配置项Key
     * @return 对应Key的配置值
     */
    @Override
    public float getFloatByKey(String key) {
        ConfigDataManager dataManager =
                (ConfigDataManager) ((TabConfigComponent) component).getDataManager();
        TabConfigInfo configInfo = dataManager.getConfigInfoByKey(key,
                ((TabConfigContext) dataManager.setting).autoReport);
        float value;
        if (configInfo == null) {
            // 没有对应的配置项时，取默认值
            Map<String, Object> defaultValues = dataManager.localParams;
            value = 0.0F;
            if (defaultValues != null) {
                Object defaultValue = defaultValues.get(key);
                // Only a Float default is accepted; a Double such as 1.5 fails instanceof Float,
                // so the result stays 0.0F.
                if (defaultValue instanceof Float) {
                    value = (Float) defaultValue;
                }
            }
        } else {
            value = configInfo.getFloatValue();
        }
        return value;
    }

    /**
     * 从缓存中获取双精度浮点类型的配置值的接口
     *
     * @param key 配置项Key
     * @return 对应Key的配置值
     */
    @Override
    public double getDoubleByKey(String key) {
        // The double, boolean, long, string, bytes and JSON object getters leave both lookup and
        // fallback entirely to ConfigDataManager.
        return ((ConfigDataManager) ((TabConfigComponent) component).getDataManager()).getDoubleByKey(key);
    }

    /**
     * 从缓存中获取布尔类型的配置值的接口
     *
     * @param key 配置项Key
     * @return 对应Key的配置值
     */
    @Override
    public boolean getBoolByKey(String key) {
        return ((ConfigDataManager) ((TabConfigComponent) component).getDataManager()).getBoolByKey(key);
    }

    /**
     * 从缓存中获取长整数类型的配置值的接口
     *
     * @param key 配置项Key
     * @return 对应Key的配置值
     */
    @Override
    public long getLongByKey(String key) {
        return ((ConfigDataManager) ((TabConfigComponent) component).getDataManager()).getLongByKey(key);
    }

    /**
     * 从缓存中获取字符串类型的配置值的接口
     *
     * @param key 配置项Key
     * @return 对应Key的配置值
     */
    @Override
    public String getStringByKey(String key) {
        return ((ConfigDataManager) ((TabConfigComponent) component).getDataManager()).getStringByKey(key);
    }

    /**
     * 从缓存中获取二进制类型的配置值的接口
     *
     * @param key 配置项Key
     * @return 对应Key的配置值
     */
    @Override
    public byte[] getBytesByKey(String key) {
        return ((ConfigDataManager) ((TabConfigComponent) component).getDataManager()).getBytesByKey(key);
    }

    /**
     * 从缓存中获取Json对象类型的配置值的接口
     *
     * @param key 配置项Key
     * @return 对应Key的配置值
     */
    @Override
    public JSONObject getJSONObjectByKey(String key) {
        return ((ConfigDataManager) ((TabConfigComponent) component).getDataManager()).getJSONObjectByKey(key);
    }

    /**
     * 从缓存中获取Json数组类型的配置值的接口
     *
     * @param key 配置项Key
     * @return 对应Key的配置值
     */
    @Override
    public JSONArray getJSONArrayByKey(String key) {
        ConfigDataManager dataManager =
                (ConfigDataManager) ((TabConfigComponent) component).getDataManager();
        TabConfigInfo configInfo = dataManager.getConfigInfoByKey(key,
                ((TabConfigContext) dataManager.setting).autoReport);
        JSONArray array;
        if (configInfo == null) {
            // 没有对应的配置项时，取默认值
            Map<String, Object> defaultValues = dataManager.localParams;
            if (defaultValues != null) {
                Object defaultValue = defaultValues.get(key);
                if (defaultValue instanceof JSONArray) {
                    // A matching default is returned as the same JSONArray instance held in
                    // localParams, so changes a caller makes to it alter the stored default.
                    return (JSONArray) defaultValue;
                }
            }
            // With no item and no JSONArray default, the shared
            // ITabConfigData.DEFAULT_VALUE_JSON_ARRAY is returned.
            array = ITabConfigData.DEFAULT_VALUE_JSON_ARRAY;
        } else {
            array = configInfo.getJSONArrayValue();
        }
        return array;
    }

    /**
     * 添加配置通用监听的接口
     */
    @Override
    public void addConfigEventListener(ITabConfigEventListener listener) {
        // Common events use the notifier registered for TabConfigEventType.Common; if that
        // notifier is not a ConfigEventListenerHolder, the listener is silently not added.
        Listenable dispatcher = ((ConfigEventManager) ((TabConfigComponent) component).eventManager)
                .getNotifier(TabConfigEventType.Common);
        if (dispatcher instanceof ConfigEventListenerHolder) {
            ((ConfigEventListenerHolder) dispatcher).addListener(listener);
        }
    }

    /**
     * 移除配置通用监听的接口
     */
    @Override
    public void removeConfigEventListener(ITabConfigEventListener listener) {
        // Mirrors addConfigEventListener, removing the listener only when the Common notifier is a
        // ConfigEventListenerHolder.
        Listenable dispatcher = ((ConfigEventManager) ((TabConfigComponent) component).eventManager)
                .getNotifier(TabConfigEventType.Common);
        if (dispatcher instanceof ConfigEventListenerHolder) {
            ((ConfigEventListenerHolder) dispatcher).removeListener(listener);
        }
    }

    /**
     * 添加配置项监听的接口
     */
    @Override
    public void addConfigInfoListener(String key, ITabConfigInfoListener listener) {
        // Per-key listeners are registered on the Info notifier, a ConfigInfoManager that keeps
        // notifiers by key; any other notifier type makes the call a no-op.
        Listenable dispatcher = ((ConfigEventManager) ((TabConfigComponent) component).eventManager)
                .getNotifier(TabConfigEventType.Info);
        if (dispatcher instanceof ConfigInfoManager) {
            ((ConfigInfoManager) dispatcher).register(key, listener);
        }
    }

    /**
     * 移除配置项监听的接口
     */
    @Override
    public void removeConfigInfoListener(String key, ITabConfigInfoListener listener) {
        Listenable dispatcher = ((ConfigEventManager) ((TabConfigComponent) component).eventManager)
                .getNotifier(TabConfigEventType.Info);
        if (dispatcher instanceof ConfigInfoManager) {
            KeyedEventManager registry = (ConfigInfoManager) dispatcher;
            // Removal does not go back through register: it finds the notifier already held for
            // this key and removes the listener from it. A null listener, or a key with no
            // notifier yet, does nothing.
            if (listener != null) {
                EventNotifier notifier = registry.getNotifier(key);
                if (notifier != null) {
                    notifier.removeListener(listener);
                }
            }
        }
    }

    @Override
    public TabConfigInfo getConfigInfoByKey(String key, boolean isForExpose) {
        // Here the caller sets isForExpose explicitly instead of taking it from autoReport.
        return ((ConfigDataManager) ((TabConfigComponent) component).getDataManager())
                .getConfigInfoByKey(key, isForExpose);
    }

    @Override
    public TabConfigInfo getConfigInfoByKey(String key) {
        ConfigDataManager dataManager =
                (ConfigDataManager) ((TabConfigComponent) component).getDataManager();
        // The one-argument form uses autoReport as isForExpose, the same as the typed getters
        // above.
        return dataManager.getConfigInfoByKey(key, ((TabConfigContext) dataManager.setting).autoReport);
    }
}
