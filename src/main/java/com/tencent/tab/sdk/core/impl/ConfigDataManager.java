/*
 * Serves remote config values by key, falling back to typed local defaults, and also reports reads
 * and exposures and refreshes the data. Every typed getter goes through getConfigInfoByKey(key,
 * autoReport), which reads the inherited data store. While the manager is in use, each read fires
 * a get-invoked notification and may post a report. Before use starts, hits are parked in
 * configInfoCache and replayed by onStartUse. The manager supplies the config-specific fetcher,
 * roller and storage to its base class. A refresh either fetches from the network or reloads
 * storage on the work thread, chosen by the context's initiativeUpdate flag.
 */
package com.tencent.tab.sdk.core.impl;

import android.text.TextUtils;

import com.squareup.wire.Message;
import com.tencent.tab.sdk.core.export.api.ITabConfigData;
import com.tencent.tab.sdk.core.export.api.ITabConfigRefresh;
import com.tencent.tab.sdk.core.export.api.ITabConfigReport;
import com.tencent.tab.sdk.core.export.config.TabEnvironment;
import com.tencent.tab.sdk.core.export.injector.network.TabNetworkError;
import com.tencent.tab.sdk.core.export.injector.network.TabNetworkMethod;
import com.tencent.tab.sdk.core.export.injector.network.listener.ITabNetworkBytesListener;
import com.tencent.tab.sdk.core.export.injector.network.request.TabNetworkBaseRequest;
import com.tencent.tab.sdk.core.export.injector.network.request.TabNetworkBytesRequest;
import com.tencent.tab.sdk.core.export.injector.network.response.TabNetworkBaseResponse;
import com.tencent.tab.sdk.core.export.injector.network.response.TabNetworkBytesResponse;
import com.tencent.tab.sdk.core.export.injector.report.ITabReport;
import com.tencent.tab.sdk.core.export.injector.thread.ITabThread;
import com.tencent.tab.sdk.core.export.listener.ITabRefreshListener;
import com.tencent.tab.sdk.pbdata.DeviceType;
import com.tencent.tab.sdk.pbdata.GetTabRemoteConfigRequest;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ConfigDataManager extends DataManager implements ITabConfigData, ITabConfigReport,
        ITabConfigRefresh {

    /**
     * Taken from the context's defaultConfigValues at construction; may be null, and every typed getter checks
     * for that before reading it.
     */
    public final Map<String, Object> localParams;

    /**
     * Holds config hits read before the manager is in use, keyed by config key. A later read of
     * the same key overwrites the earlier entry, so onStartUse replays only the last info and
     * autoReport flag for each key.
     */
    public final ConcurrentHashMap<String, TabConfigInfo> configInfoCache = new ConcurrentHashMap<>();

    public ConfigDataManager(TabConfigContext tabConfigContext, TabDependInjector injector,
            TabConfigComponentContext componentContext) {
        super(tabConfigContext, injector, componentContext);
        // Keeps the context's own map reference rather than a copy, so entries put into that map
        // later are still seen by the typed getters.
        localParams = tabConfigContext.defaultConfigValues;
    }

    @Override
    public TabDataFetcher createDataFetcher(DataComponent dataComponent) {
        // The casts rely on the manager being built with a TabConfigContext and on the base class
        // passing a TabConfigComponentContext; any other component type throws ClassCastException
        // here.
        return new TabConfigDataFetcher((TabConfigContext) setting, injector,
                (TabConfigComponentContext) dataComponent);
    }

    @Override
    public DataRoller createDataRoller(DataComponent dataComponent) {
        // Passes the inherited rollListener so roll events from the config roller reach the base
        // manager.
        return new TabConfigDataRoller((TabConfigContext) setting, injector,
                (TabConfigComponentContext) dataComponent, rollListener);
    }

    @Override
    public TabDataStorage createDataStorage(
            DataComponent dataComponent) {
        // Uses the same casts as the fetcher and roller, so all three parts share one context and
        // one component.
        return new TabConfigDataStorage((TabConfigContext) setting, injector, (TabConfigComponentContext) dataComponent);
    }

    @Override
    public boolean getBoolByKey(String key) {
        // The read also fires the get-invoked notification and possibly a report (or is cached
        // before start), so it counts as an invocation even when the result falls back to the
        // local default.
        TabConfigInfo configInfo = getConfigInfoByKey(key, ((TabConfigContext) setting).autoReport);
        if (configInfo == null) {
            // A local default is used only when no remote info exists, and only if its runtime
            // type is exactly Boolean; any other type, or a missing map, yields false.
            boolean value = false;
            if (localParams != null) {
                Object localValue = localParams.get(key);
                if (localValue instanceof Boolean) {
                    value = (Boolean) localValue;
                }
            }
            return value;
        }
        return configInfo.getBooleanValue();
    }

    @Override
    public byte[] getBytesByKey(String key) {
        TabConfigInfo configInfo = getConfigInfoByKey(key, ((TabConfigContext) setting).autoReport);
        if (configInfo == null) {
            if (localParams != null) {
                Object localValue = localParams.get(key);
                // Remote info always wins over a local byte[] default, even when the remote value
                // is empty.
                if (localValue instanceof byte[]) {
                    return (byte[]) localValue;
                }
            }
            // Reached when there is neither remote info nor a byte[] local default for the key.
            return ITabConfigData.DEFAULT_VALUE_BYTES;
        }
        return configInfo.getBytesValue();
    }

    @Override
    public TabConfigInfo getConfigInfoByKey(String key) {
        return getConfigInfoByKey(key, ((TabConfigContext) setting).autoReport);
    }

    @Override
    public double getDoubleByKey(String key) {
        TabConfigInfo configInfo = getConfigInfoByKey(key, ((TabConfigContext) setting).autoReport);
        if (configInfo == null) {
            double value = 0.0;
            if (localParams != null) {
                Object localValue = localParams.get(key);
                // The match is by exact boxed type: a local default stored as Float 1.5f is not a
                // Double, so this returns 0.0.
                if (localValue instanceof Double) {
                    value = (Double) localValue;
                }
            }
            return value;
        }
        return configInfo.getDoubleValue();
    }

    @Override
    public float getFloatByKey(String key) {
        TabConfigInfo configInfo = getConfigInfoByKey(key, ((TabConfigContext) setting).autoReport);
        if (configInfo == null) {
            float value = 0.0F;
            if (localParams != null) {
                Object localValue = localParams.get(key);
                // A Double default stored for this key does not match Float, so the result is
                // 0.0F.
                if (localValue instanceof Float) {
                    value = (Float) localValue;
                }
            }
            return value;
        }
        return configInfo.getFloatValue();
    }

    @Override
    public int getIntByKey(String key) {
        TabConfigInfo configInfo = getConfigInfoByKey(key, ((TabConfigContext) setting).autoReport);
        if (configInfo == null) {
            int value = 0;
            if (localParams != null) {
                Object localValue = localParams.get(key);
                // Only an Integer default is taken; a Long or Short default for the key yields 0.
                if (localValue instanceof Integer) {
                    value = (Integer) localValue;
                }
            }
            return value;
        }
        return configInfo.getIntValue();
    }

    @Override
    public JSONArray getJSONArrayByKey(String key) {
        TabConfigInfo configInfo = getConfigInfoByKey(key, ((TabConfigContext) setting).autoReport);
        if (configInfo == null) {
            if (localParams != null) {
                Object localValue = localParams.get(key);
                // Only a JSONArray default is returned; a JSON string default for the key falls
                // through to the interface constant.
                if (localValue instanceof JSONArray) {
                    return (JSONArray) localValue;
                }
            }
            return ITabConfigData.DEFAULT_VALUE_JSON_ARRAY;
        }
        return configInfo.getJSONArrayValue();
    }

    @Override
    public JSONObject getJSONObjectByKey(String key) {
        TabConfigInfo configInfo = getConfigInfoByKey(key, ((TabConfigContext) setting).autoReport);
        if (configInfo == null) {
            if (localParams != null) {
                Object localValue = localParams.get(key);
                // Only a JSONObject default is returned; a JSON string stored as the default falls
                // through to the interface constant.
                if (localValue instanceof JSONObject) {
                    return (JSONObject) localValue;
                }
            }
            return ITabConfigData.DEFAULT_VALUE_JSON_OBJECT;
        }
        return configInfo.getJSONObjectValue();
    }

    @Override
    public long getLongByKey(String key) {
        TabConfigInfo configInfo = getConfigInfoByKey(key, ((TabConfigContext) setting).autoReport);
        if (configInfo == null) {
            long value = 0L;
            if (localParams != null) {
                Object localValue = localParams.get(key);
                // The type must match exactly: a local default of Integer 5 is not a Long, so
                // getLongByKey returns 0L for it.
                if (localValue instanceof Long) {
                    value = (Long) localValue;
                }
            }
            return value;
        }
        return configInfo.getLongValue();
    }

    @Override
    public String getStringByKey(String key) {
        TabConfigInfo configInfo = getConfigInfoByKey(key, ((TabConfigContext) setting).autoReport);
        if (configInfo == null) {
            if (localParams != null) {
                Object localValue = localParams.get(key);
                // Any non-String default, such as a number, falls through to DEFAULT_VALUE_STRING.
                if (localValue instanceof String) {
                    return (String) localValue;
                }
            }
            return ITabConfigData.DEFAULT_VALUE_STRING;
        }
        return configInfo.getStringValue();
    }

    @Override
    public int getRollIntervalSeconds() {
        // Floors the server's interval at 600 seconds: a stored value of 300 yields 600, while
        // 1200 stays 1200.
        return Math.max(((TabConfigControlInfo) ((TabConfigDataStorage) dataStorage).controlInfo).rollInterval,
                600);
    }

    @Override
    public void onInit() {
        // Init work runs only on the injected work thread; with no thread, nothing is scheduled.
        InitUseTask<ConfigDataManager> r = new ConfigTask(this);
        if (thread != null) {
            thread.execWorkTask(r);
        }
    }

    @Override
    public boolean isDataKeyValid(Object k) {
        // Keys are cast to String, so a non-String key throws ClassCastException, and a null or
        // empty string is rejected.
        return !TextUtils.isEmpty((String) k);
    }

    @Override
    public boolean isFixedAfterHitKey(Object k) {
        return ((TabConfigContext) setting).isFixedAfterHitKey((String) k);
    }

    @Override
    public boolean reportExpose(TabConfigInfo configInfo) {
        // The server's enableReport switch gates exposure reports before any other check.
        if (!((TabConfigControlInfo) ((TabConfigDataStorage) dataStorage).controlInfo).enableReport) {
            return false;
        }
        // allow data report
        ITabReport report = this.report;
        ITabThread thread = this.thread;
        TabConfigContext configContext = (TabConfigContext) setting;
        // A negative interval is clamped to 0 before it reaches isNeedToReport.
        long reportInterval = Math.max(
                ((TabConfigControlInfo) ((TabConfigDataStorage) dataStorage).controlInfo).reportInterval, 0);
        // shouldSkipReport also rejects a null thread, which lets the next line call
        // thread.execReportTask without its own check.
        if (ReportHelper.shouldSkipReport(report, thread, configInfo, isUsing(), reportInterval,
                configContext.guid)) {
            return false;
        }
        // Returns true once the task is queued; the true result does not mean the report was
        // delivered.
        thread.execReportTask(new ReportHelper.ExposeReportTask(report, configContext.appId, configContext.guid,
                configInfo));
        return true;
    }

    @Override
    public void notifyRefresh(ITabRefreshListener callback, long requestDataVersion) {
        // A version of 0 marks a default request; refresh() always passes 0.
        boolean isDefaultVersion = (requestDataVersion == 0L);
        // The listener is held weakly so a queued task does not keep the caller alive. If it is
        // collected first, onRefreshFinish is simply not called.
        WeakReference<ITabRefreshListener> listenerRef = new WeakReference<>(callback);
        // With initiative update on, data is fetched from the network. Otherwise the refresh only
        // reloads from storage.
        if (((TabConfigContext) setting).initiativeUpdate) {
            // initiative update on, just do fetchData
            NetworkRefreshTask task = new NetworkRefreshTask(this, requestDataVersion,
                    isDefaultVersion, listenerRef);
            // With no work thread, no refresh runs and the callback is never invoked.
            if (thread != null) {
                thread.execWorkTask(task);
            }
        } else {
            // initiative update off, do fetchDataStorage
            StorageRefreshTask task = new StorageRefreshTask(this, listenerRef);
            if (thread != null) {
                thread.execWorkTask(task);
            }
        }
    }

    /**
     * Posts a get-invoked event to the Common listeners on the event manager's notify thread.
     * Nothing is posted for an empty key, a missing event manager, or a holder with no listeners.
     */
    public final void notifyGetInvoked(String key, TabConfigInfo configInfo) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        ConfigEventManager eventManager = (ConfigEventManager) getEventManager();
        if (eventManager == null) {
            return;
        }
        // A null configInfo (key not found) always notifies. An existing info notifies only when
        // isNeedToCallBackGetInvoked allows it.
        if (configInfo == null || configInfo.isNeedToCallBackGetInvoked()) {
            Object notifier = eventManager.getNotifier(TabConfigEventType.Common);
            if (notifier instanceof ConfigEventListenerHolder) {
                ConfigEventListenerHolder configEventListenerHolder = (ConfigEventListenerHolder) notifier;
                if (!configEventListenerHolder.isEmpty()) {
                    ConfigEventManager.GetConfigInfoTask getConfigInfoTask =
                            new ConfigEventManager.GetConfigInfoTask(configEventListenerHolder, key, configInfo);
                    if (eventManager.thread != null) {
                        eventManager.thread.execNotifyTask(getConfigInfoTask);
                    }
                }
            }
        }
    }

    /**
     * Uses the same gate as reportExpose plus the caller's autoReport flag, but posts a
     * ConfigReportTask, whose report info carries true where the exposure report carries false.
     */
    public final boolean reportConfigInfo(boolean autoReport, TabConfigInfo configInfo) {
        if (!autoReport || !((TabConfigControlInfo) ((TabConfigDataStorage) dataStorage).controlInfo).enableReport) {
            return false;
        }
        ITabReport report = this.report;
        ITabThread thread = this.thread;
        TabConfigContext configContext = (TabConfigContext) setting;
        long reportInterval = Math.max(
                ((TabConfigControlInfo) ((TabConfigDataStorage) dataStorage).controlInfo).reportInterval, 0);
        if (ReportHelper.shouldSkipReport(report, thread, configInfo, isUsing(), reportInterval,
                configContext.guid)) {
            return false;
        }
        thread.execReportTask(new ReportHelper.ConfigReportTask(report, configContext.appId, configContext.guid,
                configInfo));
        return true;
    }

    @Override
    public String getLogTag() {
        return "TabConfigDataManager";
    }

    @Override
    public TabConfigInfo getConfigInfoByKey(String key,
            boolean autoReport) {
        // Reads the config-key slice of the inherited data store; a missing key yields null.
        TabConfigInfo configInfo = (TabConfigInfo) getData(TabConfigDataType.ConfigKey, key);
        // Once the manager is in use, the read is notified and reported at once. Before that, the
        // info is cached together with its autoReport flag so onStartUse can replay it with the
        // flag captured at read time.
        if (isUsing()) {
            notifyGetInvoked(key, configInfo);
            reportConfigInfo(autoReport, configInfo);
        } else {
            // Misses (null info) and empty keys are not cached, so reads made before start that
            // found nothing are never notified later.
            if (configInfo != null && !TextUtils.isEmpty(key)) {
                configInfo.setAutoReport(autoReport);
                configInfoCache.put(key, configInfo);
            }
        }
        return configInfo;
    }

    @Override
    public void onStartUse() {
        if (configInfoCache.isEmpty()) {
            return;
        }
        // The loop iterates a private snapshot, and the shared cache is emptied for later reads.
        ConcurrentHashMap<String, TabConfigInfo> collectInfo = new ConcurrentHashMap<>(configInfoCache);
        configInfoCache.clear();
        log(("handleInvokedBeforeStart collectInfo size=") + collectInfo.size());
        for (String key : collectInfo.keySet()) {
            TabConfigInfo configInfo = collectInfo.get(key);
            if (configInfo != null) {
                notifyGetInvoked(key, configInfo);
                // Replays with the autoReport flag stored at read time rather than the context's
                // current flag.
                reportConfigInfo(configInfo.isAutoReport(), configInfo);
            }
        }
    }

    @Override
    public void refresh(ITabRefreshListener callback) {
        // A plain refresh always asks for the default version 0.
        notifyRefresh(callback, 0L);
    }

    /**
     * Adds no behaviour of its own; all the work comes from InitUseTask with this manager as its
     * reference.
     */
    public static class ConfigTask extends InitUseTask<ConfigDataManager> {

        public ConfigTask(ConfigDataManager configDataManager) {
            super(configDataManager);
        }
    }

    /**
     * Builds a protobuf config request from the context and sends it through the manager's
     * fetcher. The response callback feeds the manager first, then the caller's listener, then the
     * event manager's error notification.
     */
    public static class NetworkRefreshTask extends StopUseTask<ConfigDataManager> {

        public final long requestDataVersion;
        public final boolean isDefaultRequestDataVersion;
        public final WeakReference<ITabRefreshListener> reference;

        public NetworkRefreshTask(ConfigDataManager configDataManager, long requestDataVersion,
                boolean isDefaultRequestDataVersion, WeakReference<ITabRefreshListener> listenerRef) {
            super(configDataManager);
            this.requestDataVersion = requestDataVersion;
            this.isDefaultRequestDataVersion = isDefaultRequestDataVersion;
            this.reference = listenerRef;
        }

        @Override
        public void run() {
            // Returns quietly when the reference yields no manager.
            final ConfigDataManager manager = getReference();
            if (manager == null) {
                return;
            }

            manager.log(
                    "refreshData-----, requestDataVersion = " + requestDataVersion + ", " + "isDefaultRequestDataVersion"
                            + " = "
                            + isDefaultRequestDataVersion);
            TabDataFetcher dataFetcher = manager.dataFetcher;
            long configVersion = requestDataVersion;
            ITabNetworkBytesListener networkListener = new ITabNetworkBytesListener() {

                @Override
                public void onRequestFinish(TabNetworkError error,
                        TabNetworkBaseResponse response) {
                    // The cast assumes the fetcher answers a bytes request with a bytes response.
                    // The response is handled before the listener runs, so the listener sees the
                    // updated data.
                    TabNetworkBytesResponse bytesResponse = (TabNetworkBytesResponse) response;
                    manager.handleResponse(isDefaultRequestDataVersion, bytesResponse);
                    ITabRefreshListener configRefreshListener = reference.get();
                    if (configRefreshListener != null) {
                        // The listener and the event manager both receive the error object on
                        // every finish, whether the request succeeded or failed.
                        configRefreshListener.onRefreshFinish(error);
                    }
                    ConfigEventManager eventManager =
                            (ConfigEventManager) manager.getEventManager();
                    if (eventManager != null) {
                        eventManager.notifyRequestError(error);
                    }
                }
            };
            // When the fetcher is not in use, no request is sent, so the network listener, and
            // with it the caller's refresh listener, is never called.
            if (!dataFetcher.useState.isUsing()) {
                dataFetcher.log("fetch-----return by is not using");
            } else {
                TabConfigContext configContext = (TabConfigContext) dataFetcher.setting;
                int timeout = configContext.timeout;
                TabNetworkBaseRequest.Builder builder = (TabNetworkBytesRequest.Builder) new TabNetworkBytesRequest.Builder()
                        .method(TabNetworkMethod.POST);
                TabEnvironment environment = configContext.environment;
                String url;
                if (environment != null) {
                    // Only the DEVELOP environment uses the test host; every other environment, or
                    // a null environment, uses the production endpoint.
                    switch (environment) {
                        case DEVELOP:
                            url = "https://tconfig.ab.example/tab/GetTabRemoteConfig";
                            break;
                        default:
                            url = "https://config.ab.example/tab/GetTabRemoteConfig";
                            break;
                    }
                } else {
                    url = "https://config.ab.example/tab/GetTabRemoteConfig";
                }
                TabNetworkBaseRequest.Builder urlBuilder = (TabNetworkBytesRequest.Builder) builder.url(url);
                GetTabRemoteConfigRequest.Builder requestBuilder = new GetTabRemoteConfigRequest.Builder()
                        .platform(DeviceType.DEVICE_TYPE_ANDROID).sdk_version("3.1.0.7");
                Locale locale = Locale.getDefault();
                // A null default locale sends an empty language.
                requestBuilder = requestBuilder.language(locale == null ? "" : locale.getLanguage())
                        .app_id(configContext.appId).app_key(configContext.appKey).guid(configContext.guid)
                        .scene_ids(dataFetcher.getTags());
                Map<String, String> profiles = configContext.profiles;
                // A null or empty profiles map is replaced by the fetcher's shared defaults; model
                // and extra params below follow the same rule.
                requestBuilder = requestBuilder.profiles(profiles == null || profiles.isEmpty()
                        ? TabDataFetcher.defaultProfiles : profiles);
                Map<String, String> modelServerParams = configContext.modelParams;
                requestBuilder = requestBuilder.model_server_params(modelServerParams == null
                        || modelServerParams.isEmpty() ? TabDataFetcher.defaultModelParams : modelServerParams);
                Map<String, String> extraParams = configContext.extraParams;
                Message message = requestBuilder.extra_params(extraParams == null || extraParams.isEmpty()
                        ? TabDataFetcher.defaultExtraParams : extraParams)
                        .config_version(Math.max(configVersion, 0L)).config_keys(TabConfigDataFetcher.pendingKeys)
                        .build();
                dataFetcher.log("createRequestParams tabRemoteConfigRequest=" + message);
                // The message is encoded as the POST body, and the one context timeout is applied
                // to connect, read and write alike.
                TabNetworkBytesRequest request = ((TabNetworkBytesRequest.Builder) urlBuilder.data(message.encode()))
                        .connTimeOut(timeout).readTimeOut(timeout).writeTimeOut(timeout).build();
                dataFetcher.log("fetch-----configVersion = " + configVersion);
                dataFetcher.sendBytesRequest(request, networkListener);
            }
        }
    }

    /**
     * Reloads data from storage on the work thread and reports the outcome as a TabNetworkError
     * with code 1 on success or -1 on failure. The listener and event manager are notified the
     * same way as in the network path.
     */
    public static class StorageRefreshTask extends StartUseTask<ConfigDataManager> {

        public final WeakReference<ITabRefreshListener> reference;

        public StorageRefreshTask(ConfigDataManager configDataManager,
                WeakReference<ITabRefreshListener> listenerRef) {
            super(configDataManager);
            this.reference = listenerRef;
        }

        @Override
        public void run() {
            ConfigDataManager manager = getReference();
            if (manager == null) {
                return;
            }

            manager.log("refreshData-----StorageFetchTask");
            int errCode;
            String errMsg;
            // Runs synchronously inside this task; its boolean result alone decides the code and
            // message sent below.
            boolean result = manager.dataStorage.fetchStorage(false);
            if (result) {
                errCode = 1;
                errMsg = "请求成功";
            } else {
                errCode = -1;
                errMsg = "请求失败";
            }
            // Builds one error object and delivers it to both the listener and the event manager.
            TabNetworkError tabNetworkError = new TabNetworkError.Builder()
                    .resultCode(errCode)
                    .resultMessage(errMsg)
                    .build();
            ITabRefreshListener configRefreshListener = reference.get();
            if (configRefreshListener != null) {
                configRefreshListener.onRefreshFinish(tabNetworkError);
            }
            ConfigEventManager eventManager = (ConfigEventManager) manager.getEventManager();
            if (eventManager != null) {
                eventManager.notifyRequestError(tabNetworkError);
            }
        }
    }
}
