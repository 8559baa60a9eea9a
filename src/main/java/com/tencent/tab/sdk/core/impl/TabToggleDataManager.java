/*
 * Serves toggle lookups and exposure reports for the toggle component and starts refreshes from
 * the network or from local storage. Lookups go through getData. While the component is not yet in
 * use, each found toggle is parked in toggleInfos with its autoReport flag, and onStartUse later
 * replays it through notifyListeners and reportToggle; once in use, those two run on every lookup.
 * Reporting is gated by the control info's enableReport flag and by
 * ToggleReportUtil.shouldSkipReport, and is queued on the report thread. Refreshes run as
 * work-thread tasks that end by telling the weakly held caller listener and the event manager how
 * they finished.
 */
package com.tencent.tab.sdk.core.impl;

import android.text.TextUtils;

import com.squareup.wire.Message;
import com.tencent.tab.sdk.core.export.api.ITabToggleData;
import com.tencent.tab.sdk.core.export.api.ITabToggleRefresh;
import com.tencent.tab.sdk.core.export.api.ITabToggleReport;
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
import com.tencent.tab.sdk.pbdata.GetTabToggleRequest;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class TabToggleDataManager extends DataManager
        implements ITabToggleData, ITabToggleReport, ITabToggleRefresh {

    /**
     * Toggles read before the component was in use, keyed by toggle key. A later read of the same
     * key replaces the earlier entry, so each key is replayed at most once by onStartUse.
     */
    public final ConcurrentHashMap<String, TabToggleInfo> toggleInfos = new ConcurrentHashMap<>();

    public TabToggleDataManager(TabToggleComponentSetting setting, TabDependInjector injector,
                                TabToggleComponentContext componentContext) {
        super(setting, injector, componentContext);
    }

    @Override
    public String getLogTag() {
        return "TabToggleDataManager";
    }

    /**
     * 获取指定key的Toggle信息
     *
     * @param toggleKey 需要获取Toggle信息的key
     * @return 对应的{@link TabToggleInfo}，不存在时返回null
     */
    @Override
    public TabToggleInfo getToggleInfoByKey(String toggleKey) {
        // Uses the setting's autoReport flag, so a plain lookup may also queue a report.
        return getToggleInfoByKey(toggleKey, ((TabToggleComponentSetting) setting).autoReport);
    }

    @Override
    public TabDataFetcher createDataFetcher(DataComponent component) {
        TabToggleComponentContext componentContext = (TabToggleComponentContext) component;
        return new ToggleDataFetcher((TabToggleComponentSetting) setting, injector, componentContext);
    }

    @Override
    public DataRoller createDataRoller(DataComponent component) {
        TabToggleComponentContext componentContext = (TabToggleComponentContext) component;
        return new ToggleDataRoller((TabToggleComponentSetting) setting, injector, componentContext, rollListener);
    }

    @Override
    public TabDataStorage createDataStorage(DataComponent component) {
        TabToggleComponentContext componentContext = (TabToggleComponentContext) component;
        return new TabToggleDataStorage((TabToggleComponentSetting) setting, injector, componentContext);
    }

    @Override
    public int getRollIntervalSeconds() {
        // The roll interval is never below 600, even if control info asks for less: 300 gives 600,
        // 900 stays 900.
        return Math.max(((ToggleControlInfo) ((TabToggleDataStorage) dataStorage).controlInfo).rollInterval, 600);
    }

    /**
     * 根据传入key，判断Toggle状态是否打开
     *
     * @param toggleKey toggle的key值
     * @return 本地存在对应Toggle时返回其打开状态，否则返回该key是否在默认打开的key集合中
     */
    @Override
    public boolean isOnByKey(String toggleKey) {
        // Because this goes through getToggleInfoByKey, a status check also notifies listeners and
        // may auto-report, or caches the toggle if the component is not in use.
        TabToggleInfo toggleInfo = getToggleInfoByKey(toggleKey, ((TabToggleComponentSetting) setting).autoReport);
        if (toggleInfo == null) {
            TabToggleComponentSetting toggleSetting = (TabToggleComponentSetting) setting;
            // The default-on set is consulted only when no toggle is found; a null or empty key
            // always yields false.
            if (!TextUtils.isEmpty(toggleKey)) {
                Set<String> defaultOnKeys = toggleSetting.defaultToggleOnKeys;
                if (defaultOnKeys != null && defaultOnKeys.contains(toggleKey)) {
                    return true;
                }
            }
            return false;
        } else {
            return toggleInfo.isOnStatus();
        }
    }

    @Override
    public void onInit() {
        // Loading is queued on the work thread; with no thread, no load task is ever run.
        ToggleLoadTask loadTask = new ToggleLoadTask(this);
        ITabThread tabThread = thread;
        if (tabThread != null) {
            tabThread.execWorkTask(loadTask);
        }
    }

    @Override
    public boolean isDataKeyValid(Object key) {
        // Only null and empty keys are invalid; the cast means a non-String key throws.
        return !TextUtils.isEmpty((String) key);
    }

    @Override
    public boolean isFixedAfterHitKey(Object key) {
        String toggleKey = (String) key;
        return ((TabToggleComponentSetting) setting).isFixedAfterHitKey(toggleKey);
    }

    /**
     * 手动上报toggle曝光
     */
    @Override
    public boolean reportExpose(TabToggleInfo forcedToggleInfo) {
        // Uses the same gating as reportToggle, but with no autoReport check and with a
        // ForcedToggleInfoReportTask. Returns true only when that task was queued.
        boolean result = false;

        if (((ToggleControlInfo) ((TabToggleDataStorage) dataStorage).controlInfo).enableReport) {
            ITabReport tabReport = report;
            ITabThread tabThread = thread;
            TabToggleComponentSetting toggleSetting = (TabToggleComponentSetting) setting;
            boolean isUsing = isUsing();
            // A negative report interval is passed on as 0: -5 becomes 0, 30 stays 30.
            long reportInterval = Math.max(
                    ((ToggleControlInfo) ((TabToggleDataStorage) dataStorage).controlInfo).reportInterval, 0);
            String guid = toggleSetting.guid;
            if (!ToggleReportUtil.shouldSkipReport(tabReport, tabThread, forcedToggleInfo, isUsing, reportInterval,
                    guid)) {
                tabThread.execReportTask(new ToggleReportUtil.ForcedToggleInfoReportTask(tabReport, toggleSetting.appId, guid,
                        forcedToggleInfo));
                result = true;
            }
        }

        return result;
    }

    @Override
    public void notifyRefresh(ITabRefreshListener listener, long version) {
        // Version 0 marks a request for the default data version; refresh always passes 0.
        boolean isDefaultRequestDataVersion = version == 0L;

        // The listener is held weakly so a queued task does not keep it reachable; if it has been
        // collected by the time the task ends, no callback is made.
        WeakReference<ITabRefreshListener> listenerRef = new WeakReference<>(listener);

        // When initiative update is off the data is reloaded from local storage instead of the
        // network, and the method returns without queuing a network fetch.
        if (!((TabToggleComponentSetting) setting).initiativeUpdate) {
            ToggleStorageFetchTask storageFetchTask = new ToggleStorageFetchTask(this, listenerRef);
            ITabThread tabThread = thread;
            if (tabThread != null) {
                tabThread.execWorkTask(storageFetchTask);
            }
            return;
        }

        // Network path: the requested version and the default-version flag travel with the task to
        // the request and to handleResponse.
        ToggleNetworkFetchTask networkFetchTask = new ToggleNetworkFetchTask(this, version,
                isDefaultRequestDataVersion, listenerRef);
        ITabThread tabThread = thread;
        if (tabThread != null) {
            tabThread.execWorkTask(networkFetchTask);
        }
    }

    /**
     * 获取Toggle信息；未开始使用时先缓存，开始使用后再统一通知和上报
     *
     * @param toggleKey 需要获取Toggle信息的key
     * @param autoReport 是否自动上报
     */
    @Override
    public TabToggleInfo getToggleInfoByKey(String toggleKey, boolean autoReport) {
        // Returns the info found either way. When in use, listeners are notified even for a null
        // result. When not in use, a null info or an empty key is not cached, so nothing is
        // replayed for it later.
        TabToggleInfo toggleInfo = (TabToggleInfo) getData(TabToggleDataType.ToggleKey, toggleKey);

        if (isUsing()) {
            notifyListeners(toggleKey, toggleInfo);
            reportToggle(autoReport, toggleInfo);
        } else {
            if (toggleInfo != null && !TextUtils.isEmpty(toggleKey)) {
                toggleInfo.setAutoReport(autoReport);
                toggleInfos.put(toggleKey, toggleInfo);
            }
        }
        return toggleInfo;
    }

    /**
     * Returns true only when a ToggleInfoReportTask was queued. That needs isAutoReport set,
     * reporting enabled in the control info, and shouldSkipReport returning false.
     */
    public final boolean reportToggle(boolean isAutoReport, TabToggleInfo toggleInfo) {
        boolean result = false;
        if (!isAutoReport) {
            return false;
        }
        if (((ToggleControlInfo) ((TabToggleDataStorage) dataStorage).controlInfo).enableReport) {
            ITabReport tabReport = report;
            ITabThread tabThread = thread;
            TabToggleComponentSetting toggleSetting = (TabToggleComponentSetting) setting;
            boolean isUsing = isUsing();
            long reportInterval = Math.max(
                    ((ToggleControlInfo) ((TabToggleDataStorage) dataStorage).controlInfo).reportInterval, 0);
            String guid = toggleSetting.guid;
            if (!ToggleReportUtil.shouldSkipReport(tabReport, tabThread, toggleInfo, isUsing, reportInterval,
                    guid)) {
                tabThread.execReportTask(new ToggleReportUtil.ToggleInfoReportTask(tabReport, toggleSetting.appId, guid,
                        toggleInfo));
                result = true;
            }
        }
        return result;
    }

    public final void notifyListeners(String key, TabToggleInfo toggleInfo) {
        // An empty key returns early, so no listener is told about it.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        ToggleEventManager eventManager = (ToggleEventManager) getEventManager();
        if (eventManager == null) {
            return;
        }
        // A task is built for a miss (null info) or for an info that asks for its get callback;
        // other hits notify no one.
        if (toggleInfo == null || toggleInfo.isNeedToCallBackGetInvoked()) {
            Listenable notifier = eventManager.getNotifier(TabToggleEventType.Common);
            // Nothing is queued when the Common notifier is missing, of another type, or has no
            // listeners.
            if (!(notifier instanceof ToggleEventListenerRegistry) || ((ToggleEventListenerRegistry) notifier).isEmpty()) {
                return;
            }
            ToggleEventManager.ToggleInfoInvokedTask invokedTask = new ToggleEventManager.ToggleInfoInvokedTask(
                    (ToggleEventListenerRegistry) notifier, key, toggleInfo);
            ITabThread notifyThread = eventManager.thread;
            if (notifyThread != null) {
                notifyThread.execNotifyTask(invokedTask);
            }
        }
    }

    @Override
    public void onStartUse() {
        // Works from a copy and empties the cache before the loop, so each cached toggle is
        // replayed once, using the autoReport flag stored with it at lookup time.
        if (toggleInfos.isEmpty()) {
            return;
        }
        ConcurrentHashMap<String, TabToggleInfo> collectInfo = new ConcurrentHashMap<>(toggleInfos);
        toggleInfos.clear();
        log("handleInvokedBeforeStart collectInfo size=" + collectInfo.size());
        for (String key : collectInfo.keySet()) {
            TabToggleInfo toggleInfo = collectInfo.get(key);
            if (toggleInfo != null) {
                notifyListeners(key, toggleInfo);
                reportToggle(toggleInfo.isAutoReport(), toggleInfo);
            }
        }
    }

    @Override
    public void refresh(ITabRefreshListener listener) {
        // Version 0 requests the default data version.
        notifyRefresh(listener, 0L);
    }

    /**
     * Runs the InitUseTask base against this manager and adds no behaviour of its own.
     */
    public static class ToggleLoadTask extends InitUseTask<TabToggleDataManager> {

        ToggleLoadTask(TabToggleDataManager toggleDataManager) {
            super(toggleDataManager);
        }
    }

    /**
     * Fetches toggles from the network for a requested version; run returns at once when
     * getReference yields no manager.
     */
    public static class ToggleNetworkFetchTask extends StopUseTask<TabToggleDataManager> {

        public final long requestVersion;

        public final boolean isDefaultVersion;

        public final WeakReference<ITabRefreshListener> listenerRef;

        ToggleNetworkFetchTask(TabToggleDataManager toggleDataManager, long version,
                               boolean isDefaultVersion, WeakReference<ITabRefreshListener> listenerRef) {
            super(toggleDataManager);
            this.requestVersion = version;
            this.isDefaultVersion = isDefaultVersion;
            this.listenerRef = listenerRef;
        }

        @Override
        public void run() {
            final TabToggleDataManager manager = getReference();
            if (manager == null) {
                return;
            }
            manager.log("refreshData-----, requestDataVersion = " + requestVersion
                    + ", isDefaultRequestDataVersion = " + isDefaultVersion);
            TabDataFetcher fetcher = (ToggleDataFetcher) manager.dataFetcher;
            long version = requestVersion;
            // When the request finishes, the response goes to handleResponse first. Then the
            // caller's listener, if still reachable, gets the error object, and the event manager
            // gets the same object through notifyRequestError.
            ITabNetworkBytesListener networkListener = new ITabNetworkBytesListener() {
                @Override
                public void onRequestFinish(TabNetworkError error, TabNetworkBaseResponse response) {
                    TabNetworkBytesResponse bytesResponse = (TabNetworkBytesResponse) response;
                    manager.handleResponse(isDefaultVersion, bytesResponse);

                    ITabRefreshListener listener = listenerRef.get();
                    if (listener != null) {
                        listener.onRefreshFinish(error);
                    }

                    ToggleEventManager eventManager = (ToggleEventManager) manager.getEventManager();
                    if (eventManager != null) {
                        eventManager.notifyRequestError(error);
                    }
                }
            };
            // When the fetcher is not in use, no request is sent, so networkListener never runs
            // and the refresh listener gets no callback.
            if (!fetcher.useState.isUsing()) {
                fetcher.log("fetch-----return by is not using");
            } else {
                int timeout = ((TabToggleComponentSetting) fetcher.setting).timeout;
                TabNetworkBaseRequest.Builder builder = (TabNetworkBytesRequest.Builder) new TabNetworkBytesRequest.Builder()
                        .method(TabNetworkMethod.POST);
                TabEnvironment environment = ((TabToggleComponentSetting) fetcher.setting).environment;
                String url;
                // The DEVELOP environment selects the test endpoint; every other environment uses
                // the production endpoint.
                if (environment == TabEnvironment.DEVELOP) {
                    url = "https://test-config.example/tab/GetTabToggle";
                } else {
                    url = "https://config.example/tab/GetTabToggle";
                }
                TabNetworkBaseRequest.Builder urlBuilder = (TabNetworkBytesRequest.Builder) builder.url(url);
                GetTabToggleRequest.Builder requestBuilder = new GetTabToggleRequest.Builder()
                        .platform(DeviceType.DEVICE_TYPE_ANDROID).sdk_version("3.1.0.7");
                // Without a default locale, the language is sent as an empty string.
                Locale locale = Locale.getDefault();
                requestBuilder = requestBuilder.language(locale == null ? "" : locale.getLanguage())
                        .app_id(((TabToggleComponentSetting) fetcher.setting).appId)
                        .app_key(((TabToggleComponentSetting) fetcher.setting).appKey)
                        .guid(((TabToggleComponentSetting) fetcher.setting).guid)
                        .scene_ids(fetcher.getTags());
                Map<String, String> profiles = fetcher.setting.profiles;
                // Null or empty profiles, model params and extra params are each replaced by the
                // matching TabDataFetcher default map.
                requestBuilder = requestBuilder.profiles(profiles == null || profiles.isEmpty()
                        ? TabDataFetcher.defaultProfiles : profiles);
                Map<String, String> modelServerParams = fetcher.setting.modelParams;
                requestBuilder = requestBuilder.model_server_params(modelServerParams == null
                        || modelServerParams.isEmpty() ? TabDataFetcher.defaultModelParams : modelServerParams);
                Map<String, String> extraParams = fetcher.setting.extraParams;
                // A negative requested version is sent as 0 (for example -1 becomes 0). The key
                // list comes from the static ToggleDataFetcher.pendingKeys.
                Message message = requestBuilder.extra_params(extraParams == null || extraParams.isEmpty()
                        ? TabDataFetcher.defaultExtraParams : extraParams)
                        .toggle_version(Math.max(version, 0L)).toggle_keys(ToggleDataFetcher.pendingKeys).build();
                fetcher.log("createRequestParams tabToggleRequest=" + message);
                // The encoded protobuf message is the POST body, and one timeout value is used for
                // connect, read and write.
                TabNetworkBytesRequest request = ((TabNetworkBytesRequest.Builder) urlBuilder.data(message.encode()))
                        .connTimeOut(timeout).readTimeOut(timeout).writeTimeOut(timeout).build();
                fetcher.log("fetch-----toggleVersion = " + version);
                fetcher.sendBytesRequest(request, networkListener);
            }
        }
    }

    /**
     * Reloads toggles from local storage instead of the network. It ends with the same pair of
     * callbacks as the network path, so callers see one result shape for both.
     */
    public static class ToggleStorageFetchTask extends StartUseTask<TabToggleDataManager> {

        public final WeakReference<ITabRefreshListener> listenerRef;

        ToggleStorageFetchTask(TabToggleDataManager toggleDataManager, WeakReference listenerRef) {
            super(toggleDataManager);
            this.listenerRef = listenerRef;
        }

        @Override
        public void run() {
            TabToggleDataManager manager = getReference();

            if (manager == null) {
                return;
            }
            manager.log("refreshData-----StorageFetchTask");
            // The false argument is passed through to fetchStorage; its boolean result alone
            // decides the reported outcome.
            boolean isFetchSuccess = manager.dataStorage.fetchStorage(false);

            // Success maps to result code 1 and failure to -1, each with a fixed message.
            int retCode = isFetchSuccess ? 1 : -1;
            String retMsg = isFetchSuccess ? "请求成功" : "请求失败";
            TabNetworkError error = new TabNetworkError.Builder()
                    .resultCode(retCode)
                    .resultMessage(retMsg).build();

            ITabRefreshListener listener = listenerRef.get();
            if (listener != null) {
                listener.onRefreshFinish(error);
            }
            ToggleEventManager eventManager = (ToggleEventManager) manager.getEventManager();
            if (eventManager != null) {
                eventManager.notifyRequestError(error);
            }
        }
    }
}
