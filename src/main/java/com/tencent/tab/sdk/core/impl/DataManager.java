/*
 * Coordinates a data storage, a data fetcher and a data roller, each built by a subclass factory
 * method, and runs data reads, fetched-response handling and a three-stage use state (init, start,
 * stop). Reads go through getData. For keys that isFixedAfterHitKey selects, the first value read
 * is recorded in a context map so later reads return that recorded value. Responses enter
 * handleResponse, which checks use state and version, then updates the request version, memory
 * data and control info, and trims storage while the control storage is locked. A startUse that
 * arrives before InitUseTask has run only stores the listener, and the init task replays it later.
 * Once started, rollListener notifies a refresh on each auto-refresh roll and schedules the next
 * one.
 */
package com.tencent.tab.sdk.core.impl;

import com.tencent.tab.sdk.core.export.injector.log.ITabLog;
import com.tencent.tab.sdk.core.export.injector.report.ITabReport;
import com.tencent.tab.sdk.core.export.injector.storage.ITabStorage;
import com.tencent.tab.sdk.core.export.injector.thread.ITabThread;
import com.tencent.tab.sdk.core.export.listener.ITabRefreshListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import state.BridgeMessage;

/**
 * 数据管理器
 * 管理数据存储器、数据拉取器、数据轮询器，以及自身的使用状态（初始化使用、开始使用、停止使用）
 */
public abstract class DataManager<Setting extends TabSetting,
        DependInjector extends TabDependInjector,
        ComponentContext extends DataComponent<Setting, DependInjector, EventType, EventManager, DataType, DataKey, Data>,
        EventType extends Enum<EventType>,
        EventManager extends ComponentEventManager<Setting, DependInjector, EventType>,
        DataType extends Enum<DataType>,
        DataKey,
        Data,
        ControlInfo,
        DataStorage extends TabDataStorage<Setting, DependInjector, ComponentContext, EventType, EventManager, DataType, DataKey, Data, ControlInfo>,
        DataFetcher extends TabDataFetcher<Setting, DependInjector, ComponentContext, EventType, EventManager, DataType, DataKey, Data, ControlInfo>,
        DataRoller extends com.tencent.tab.sdk.core.impl.DataRoller<Setting, DependInjector, ComponentContext, EventType, EventManager, DataType, DataKey, Data>> {

    /**
     * 配置
     */
    public final Setting setting;

    /**
     * 依赖注入器
     */
    public final DependInjector injector;

    /**
     * 日志
     */
    public final ITabLog log;

    /**
     * 数据上报
     */
    public final ITabReport report;

    /**
     * 线程
     */
    public final ITabThread thread;

    /**
     * 数据管理组件环境对象
     */
    public final ComponentContext context;

    /**
     * 锁
     */
    public final Object lock;

    /**
     * 事件管理器
     */
    public final EventManager eventManager;

    /**
     * 数据存储管理器
     */
    public final DataStorage dataStorage;

    /**
     * 数据拉取器
     */
    public final DataFetcher dataFetcher;

    /**
     * 数据轮询器
     */
    public final DataRoller dataRoller;

    /**
     * 刷新监听器
     */
    public WeakReference<ITabRefreshListener> refreshListener;

    /**
     * 数据请求版本
     */
    public long requestDataVersion = 0;

    /**
     * 数据轮询回调实现：轮询到点时通知刷新，并再次调度轮询
     */
    public final com.tencent.tab.sdk.core.impl.DataRoller.RollListener rollListener = new com.tencent.tab.sdk.core.impl.DataRoller.RollListener() {
        @Override
        public void onRoll(int rollType) {
            // Only the auto-refresh type is acted on. Each roll posts the next one through
            // scheduleRoll, so polling continues as a chain of single delayed messages for as long
            // as the roller accepts them.
            switch (rollType) {
                case com.tencent.tab.sdk.core.impl.DataRoller.MessageType_AutoRefresh: {
                    // A null listener is passed, so which listener hears a periodic refresh is
                    // left to the subclass's notifyRefresh; the version is the one stored by the
                    // last handled response.
                    notifyRefresh(null, requestDataVersion);

                    // 再次调度
                    scheduleRoll();
                    break;
                }
                // Any other type is ignored, and because nothing is rescheduled the chain ends
                // there.
                default:
                    break;
            }
        }
    };

    /**
     * 构造函数
     */
    public DataManager(Setting setting,
                       DependInjector injector,
                       ComponentContext context) {
        this.setting = setting;
        this.injector = injector;
        this.log = injector.getLogImpl();
        this.report = injector.getReportImpl();
        this.thread = injector.getThreadImpl();
        this.context = context;
        this.lock = new Object();
        // The event manager is shared from the context, not created here.
        this.eventManager = context.eventManager;

        // 初始化容器
        requestDataVersion = 0;
        useState = new BridgeMessage();

        // These abstract factories are called from the constructor, so subclass overrides run
        // before the subclass's own field initializers. They should rely only on their argument
        // and on the fields assigned above.
        dataStorage = createDataStorage(context);
        dataFetcher = createDataFetcher(context);
        // rollListener is a field initializer, so it is already assigned when createDataRoller
        // runs and can be given to the roller.
        dataRoller = createDataRoller(context);
        // onInit runs last, after all three components exist.
        onInit();
    }

    /**
     * 获取数据
     */
    public Data getData(DataType dataType,
                        DataKey dataKey) {
        Data targetData;
        // On the normal path the value comes straight from getMemoryData on every call, so it
        // follows each response.
        boolean isFixedAfterHitKey = isFixedAfterHitKey(dataKey);
        if (isFixedAfterHitKey) { // 是否属于：设置为“命中后不变”的数据
            // An invalid key on the fixed-after-hit path yields null without touching memory data.
            if (!isDataKeyValid(dataKey)) {
                targetData = null;
            } else if (context.containsFixedAfterHitKey(dataType, dataKey)) { // 首次检测：是否存在数据
                targetData = context.getFixedAfterHitData(dataType, dataKey);
            } else { // 数据不存在
                synchronized (lock) { // 加锁保护，多线程情况下：保证同步性
                    // 数据存在
                    if (context.containsFixedAfterHitKey(dataType, dataKey)) {
                        targetData = context.getFixedAfterHitData(dataType, dataKey);
                    } else { // 数据不存在
                        // Whatever memory returns for the key, including null, becomes the value
                        // put into the map.
                        targetData = getMemoryData(dataType, dataKey);
                        // 记录“命中后不变”的数据
                        if (context.isValidKey(dataKey)) {
                            HashMap<DataKey, Data> fixedAfterHitDataMap = context.getDataMap(dataType);
                            // With no map for this type the miss is only logged, and the value is
                            // returned without being recorded.
                            if (fixedAfterHitDataMap == null) {
                                context.logInfo("putFixedAfterHitData-----fixedAfterHitDataMap null");
                            } else {
                                // The map is a plain HashMap that the context may read elsewhere,
                                // so the put is guarded by the context's write lock as well; the
                                // manager lock only serializes this recording path.
                                context.writeLock.lock();
                                try {
                                    fixedAfterHitDataMap.put(dataKey, targetData);
                                } finally {
                                    context.writeLock.unlock();
                                }
                            }
                        }
                    }
                }
            }
        } else { // 属于：普通数据
            // 首先从，内存数据缓存区中，取对应数据
            targetData = getMemoryData(dataType, dataKey);
        }
        return targetData;
    }

    /**
     * 从数据存储管理器中取对应数据
     */
    public final Data getMemoryData(DataType dataType,
                                    DataKey dataKey) {
        Data targetData;
        // Between init and stop the storage's concurrent map is read directly after a key check.
        // Before init, or after stop, the read is delegated to dataStorage.getMemoryData.
        boolean isReportReadLock = useState.isCalledInitUse() && !useState.isCalledStopUse();
        if (isReportReadLock) {
            // An invalid key or a missing map for the type leaves the result null.
            targetData = null;
            if (dataStorage.isValidDataKey(dataKey)) {
                ConcurrentHashMap<DataKey, Data> memoryDataMap = dataStorage.getMemoryDataMap(dataType);
                if (memoryDataMap == null) {
                    dataStorage.log("getMemoryData-----memoryDataMap null");
                } else {
                    targetData = memoryDataMap.get(dataKey);
                }
            }
        } else {
            targetData = dataStorage.getMemoryData(dataType, dataKey);
        }
        return targetData;
    }

    /**
     * Synchronized, so responses are handled one at a time. The control storage lock is taken
     * before the try, and handleResponseEnd releases it from finally, so the early return and any
     * exception also unlock it.
     */
    public synchronized void handleResponse(boolean isForceRefresh, Object response) {
        ITabStorage storage = dataStorage.controlStorage;
        if (storage != null) {
            storage.lock();
        }
        log("handleResponseStart");

        try {
            // This check runs before any state changes, so a rejected response leaves the version,
            // data and control info untouched.
            boolean isNeedToHandleResponse = isNeedToHandleResponse(isForceRefresh, response);
            if (!isNeedToHandleResponse) {
                log("handleResponse-----return by is not need");
                return;
            }

            log("handleResponse-----is need to handle");

            // The version is updated before data is applied, so the storage already sees the new
            // version when applyDataMap runs.
            handleResponseDataVersion(response);

            // 更新内存中数据
            ConcurrentHashMap<DataKey, Data> responseDataMap = dataFetcher.parseDataMap(response);
            // A null map is logged as size 0 and is still passed to applyDataMap; the storage
            // decides what null means.
            int responseDataSize = responseDataMap == null ? 0 : responseDataMap.size();
            log("handleResponseData-----responseDataSize = " + responseDataSize);

            // isForceRefresh is forwarded so the storage can tell a forced refresh from a version
            // upgrade.
            dataStorage.applyDataMap(isForceRefresh, responseDataMap);

            // 更新控制项数据
            ControlInfo responseControlInfo = dataFetcher.parseControlInfo(response);
            boolean isResponseControlInfo = responseControlInfo != null;
            log("handleResponseControlInfo-----isResponseControlInfo = " + isResponseControlInfo);

            // Control info may be null here and is still handed to the merge.
            dataStorage.mergeControlInfo(responseControlInfo);

            // 整理存储
            ITabStorage trimStorage = dataStorage.controlStorage;
            if (trimStorage != null) {
                trimStorage.trim();
            }
            ITabStorage secondaryStorage = dataStorage.dataStorage;
            if (secondaryStorage != null) {
                secondaryStorage.trim();
            }
            log("handleTrimStorage");
        } finally {
            handleResponseEnd();
        }
    }

    /**
     * Parses the version again from the response (isNeedToHandleResponse parsed it once already),
     * stores it as requestDataVersion, then informs the storage.
     */
    public final void handleResponseDataVersion(Object response) {
        // 更新SDK在「请求」时发送的「数据版本号」标识
        long responseDataVersion = dataFetcher.parseDataVersion(response);
        log("handleResponseDataVersion-----responseDataVersion = " + responseDataVersion);

        // 这里进行重新赋值
        synchronized (this) {
            // The monitor is reentrant, so this does not block when called from the synchronized
            // handleResponse. startUseInternal and onRoll later pass this value to notifyRefresh.
            this.requestDataVersion = responseDataVersion;
            log("updateRequestDataVersion-----mRequestDataVersion = " + requestDataVersion);
        }

        dataStorage.onDataVersionChanged(responseDataVersion);
    }

    /**
     * Pairs with the lock taken in handleResponse. It reads controlStorage again and unlocks it
     * whenever it is non-null.
     */
    public final void handleResponseEnd() {
        ITabStorage storage = dataStorage.controlStorage;
        if (storage != null) {
            storage.unlock();
        }
        log("handleResponseEnd");
    }

    /**
     * 是否需要处理【数据拉取器请求返回】的数据
     *
     * @return true：需要处理；false：不需要处理
     */
    public final boolean isNeedToHandleResponse(boolean isForceRefresh, Object response) {
        // The checks run in a fixed order. Not in use, or an invalid response, gives false. A
        // forced refresh then gives true no matter what the version is. Otherwise only a strictly
        // newer version passes.
        if (!isUsing()) {
            log("isNeedToHandleResponse-----return false by is not using");
            return false;
        }

        boolean isResponseSuccess = dataFetcher.isValidData(response);
        if (!isResponseSuccess) { // 不是成功的回调
            log("isNeedToHandleResponse-----return false by is not responseSuccess");
            return false;
        }

        if (isForceRefresh) {
            log("isNeedToHandleResponse-----return true by is default requestDataVersion");
            return true;
        }

        // 判断当前缓存的数据版本号，是否已经过期
        long memoryDataVersion = dataStorage.memoryDataVersion;
        long responseDataVersion = dataFetcher.parseDataVersion(response);

        // For example, memory 5 and response 5 gives false, while response 6 gives true; an equal
        // version is never handled again unless the refresh is forced.
        if (memoryDataVersion < responseDataVersion) {
            log("isNeedToHandleResponse-----return true by responseDataVersion had upgrade" +
                    ", memoryDataVersion = " + memoryDataVersion +
                    ", responseDataVersion = " + responseDataVersion
            );
            return true;
        } else {
            log("isNeedToHandleResponse-----return false by responseDataVersion not upgrade" +
                    ", memoryDataVersion = " + memoryDataVersion +
                    ", responseDataVersion = " + responseDataVersion
            );
            return false;
        }
    } // End of isNeedToHandleResponse()【数据请求是否需要处理】

    // Log - Start

    public abstract String getLogTag();

    /**
     * Logging is skipped silently when no log implementation was injected. Otherwise the message
     * is prefixed with the setting's environment, appKey, sceneId and guid.
     */
    public void log(String message) {
        if (log == null) {
            return;
        }
        String logTag = this.getLogTag();
        String logMessage = ConfigUtils.formatLog(
                setting.environment,
                setting.appKey,
                setting.sceneId,
                setting.guid,
                message
        );
        log.i(logTag, logMessage);
    }

    // Log - End

    // Roll - Start

    public final synchronized void scheduleRoll() {
        // Clearing every pending callback and message first means repeated calls restart the
        // countdown instead of stacking rolls.
        dataRoller.handler.removeCallbacksAndMessages(null);
        int delaySeconds = getRollIntervalSeconds();
        // For example, an interval of 60 seconds gives a delay of 60000 ms.
        long delayMillis = delaySeconds * 1000;
        // The roller drops this message when auto poll is off or when the roller is not in use.
        dataRoller.sendRollMessageDelayed(com.tencent.tab.sdk.core.impl.DataRoller.MessageType_AutoRefresh, delayMillis);
    }

    /**
     * 获取轮询间隔（秒）
     */
    public abstract int getRollIntervalSeconds();

    // Roll - End

    // Event - Start

    public EventManager getEventManager() {
        // Returns null outside the in-use state, so callers must handle a missing manager.
        return isUsing() ? eventManager : null;
    }

    // Event - End

    // UseState - Start

    public final BridgeMessage useState;

    /**
     * 开始使用
     * <p>
     * - 未初始化使用或已开始使用时，仅记录监听器并变更状态
     * - 否则启动各子容器，通知刷新并调度轮询
     */
    public void startUse(ITabRefreshListener refreshListener) {
        // The useState monitor serializes this call with stopUse and InitUseTask.
        synchronized (useState) {
            boolean isNotCalledInitUse = !useState.isCalledInitUse();
            boolean isCalledStartUse = useState.isCalledStartUse();
            // Before init, or on a repeated start, only the listener is replaced and start is
            // marked. InitUseTask later sees the start mark and runs startUseInternal with the
            // stored listener.
            if (isNotCalledInitUse || isCalledStartUse) {

                synchronized (this) {
                    // The old weak reference is cleared before it is replaced.
                    if (this.refreshListener != null) {
                        this.refreshListener.clear();
                        this.refreshListener = null;
                    }
                    // Only a weak reference is kept. A listener with no other strong holder may be
                    // collected before init replays the start, and then startUseInternal receives
                    // null.
                    this.refreshListener = new WeakReference<>(refreshListener);

                    log("setStartUseRefreshListener-----finish");
                }

                useState.startUse();
                log("startUse-----return by isNotCalledInitUse = " + isNotCalledInitUse
                        + ", isCalledStartUse = " + isCalledStartUse);
            } else {
                // The components are started before the manager's own state is marked started.
                startUseInternal(refreshListener);

                useState.startUse();
                log("startUse-----finish");

                // onStartUse runs only on this direct path; the start replayed by InitUseTask does
                // not call it.
                onStartUse();
            }
        }
    }

    /**
     * Marks storage, fetcher and roller started, each under its own monitor and only if not
     * already started, then notifies refresh and schedules the first roll. The roller must be
     * started first, because sendRollMessageDelayed drops messages while the roller is not in use.
     */
    public final synchronized void startUseInternal(ITabRefreshListener refreshListener) {
        synchronized (dataStorage.useState) {
            String message;
            if (dataStorage.useState.isCalledStartUse()) {
                message = "startUse-----return by isCalledStartUse";
            } else {
                dataStorage.useState.startUse();
                message = "startUse-----finish";
            }
            dataStorage.log(message);
        }
        synchronized (dataFetcher.useState) {
            String message;
            if (dataFetcher.useState.isCalledStartUse()) {
                message = "startUse-----return by isCalledStartUse";
            } else {
                dataFetcher.useState.startUse();
                message = "startUse-----finish";
            }
            dataFetcher.log(message);
        }
        synchronized (dataRoller.useState) {
            String message;
            if (dataRoller.useState.isCalledStartUse()) {
                message = "startUse-----return by isCalledStartUse";
            } else {
                dataRoller.useState.startUse();
                message = "startUse-----finish";
            }
            dataRoller.log(message);
        }

        notifyRefresh(refreshListener, requestDataVersion);

        scheduleRoll();

        log("startUseInternal-----finish");
    }

    /**
     * 停止使用
     */
    public void stopUse() {
        // Only the first call acts; later calls just log.
        synchronized (useState) {
            boolean isCalledStopUse = useState.isCalledStopUse();
            if (isCalledStopUse) { // 已经被调用过
                log("stopUse-----return by isCalledStopUse");
                return;
            }

            // Storage and fetcher are only marked stopped, under their own monitors. The roller's
            // own stopUse also removes its pending roll messages.
            synchronized (dataStorage.useState) {
                if (dataStorage.useState.isCalledStopUse()) {
                    dataStorage.log("stopUse-----return by isCalledStopUse");
                } else {
                    dataStorage.useState.stopUse();
                    dataStorage.log("stopUse-----finish");
                }
            }
            synchronized (dataFetcher.useState) {
                if (dataFetcher.useState.isCalledStopUse()) {
                    dataFetcher.log("stopUse-----return by isCalledStopUse");
                } else {
                    dataFetcher.useState.stopUse();
                    dataFetcher.log("stopUse-----finish");
                }
            }
            dataRoller.stopUse();

            // The manager is marked stopped last, after every component.
            useState.stopUse();
            log("stopUse-----finish");
        }
    }

    /**
     * 开始使用任务
     */
    public abstract static class StartUseTask<DataManager extends com.tencent.tab.sdk.core.impl.DataManager>
            extends WeakRefRunnable<DataManager> {

        /**
         * Holds the manager through WeakRefRunnable and defines no run of its own.
         */
        public StartUseTask(DataManager dataManager) {
            super(dataManager);
        }
    }

    /**
     * 初始化使用任务
     */
    public abstract static class InitUseTask<DataManager extends com.tencent.tab.sdk.core.impl.DataManager>
            extends WeakRefRunnable<DataManager> {

        public InitUseTask(DataManager dataManager) {
            super(dataManager);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void run() {
            // Does nothing if the manager has already been collected.
            DataManager dataManager = getReference();
            if (dataManager == null) {
                return;
            }

            BridgeMessage useState = dataManager.useState;
            // Uses the same monitor as startUse, so init cannot interleave with a start that is
            // storing its listener.
            synchronized (useState) {
                boolean isCalledInitUse = dataManager.useState.isCalledInitUse();
                // Only the first run initializes anything.
                if (isCalledInitUse) { // 已经被调用过
                    dataManager.log("initUse-----return by isCalledInitUse");
                    return;
                }
                // 初始化使用
                dataManager.dataStorage.initUse();
                TabDataFetcher dataFetcher = dataManager.dataFetcher;
                synchronized (dataFetcher.useState) {
                    String message;
                    if (dataFetcher.useState.isCalledInitUse()) {
                        message = "initUse-----return by isCalledInitUse";
                    } else {
                        dataFetcher.useState.initUse();
                        message = "initUse-----finish";
                    }
                    dataFetcher.log(message);
                }
                com.tencent.tab.sdk.core.impl.DataRoller dataRoller = dataManager.dataRoller;
                synchronized (dataRoller.useState) {
                    String message;
                    if (dataRoller.useState.isCalledInitUse()) {
                        message = "initUse-----return by isCalledInitUse";
                    } else {
                        dataRoller.useState.initUse();
                        message = "initUse-----finish";
                    }
                    dataRoller.log(message);
                }

                // The manager is marked initialized only after all its components.
                dataManager.useState.initUse();
                dataManager.log("initUse-----finish");

                // A start that arrived before init is replayed here with the weakly held listener,
                // which may be null.
                if (dataManager.useState.isCalledStartUse()) {
                    dataManager.log("getStartUseRefreshListener-----finish");
                    dataManager.startUseInternal(
                            dataManager.refreshListener == null ? null : (ITabRefreshListener) dataManager.refreshListener.get()
                    );

                    dataManager.log("initUse-----finish isCalledStartUse");
                }
            }
        }
    } /// End of InitUseTask

    /**
     * 停止使用任务
     */
    public abstract static class StopUseTask<DataManager extends com.tencent.tab.sdk.core.impl.DataManager>
            extends WeakRefRunnable<DataManager> {

        /**
         * Holds the manager through WeakRefRunnable and defines no run of its own.
         */
        public StopUseTask(DataManager dataManager) {
            super(dataManager);
        }
    }

    /**
     * 检测当前是否在使用中
     */
    public boolean isUsing() {
        // Delegates to the manager's own use state, not to the components' states.
        return useState.isUsing();
    }

    // UseState - End

    // ---------------------------- Abstract Method - Start ----------------------------

    // DataStorage - Start

    /**
     * 初始化之后
     */
    public abstract void onInit();

    /**
     * 开始使用之后
     */
    public abstract void onStartUse();

    /**
     * 创建数据存储容器
     */
    public abstract DataStorage createDataStorage(ComponentContext context);

    // DataStorage - End

    /**
     * 检测数据项是否有效
     */
    public abstract boolean isDataKeyValid(DataKey dataKey);

    // 特殊激活数据 - Start

    /**
     * 检测是否属于：设置为“命中后不变”的数据
     *
     * @param dataKey 数据项
     */
    public abstract boolean isFixedAfterHitKey(DataKey dataKey);

    // 特殊激活数据 - End

    // DataFetcher - Start

    /**
     * 创建数据拉取容器
     */
    public abstract DataFetcher createDataFetcher(ComponentContext context);

    // DataFetcher - End

    // DataRoller - Start

    /**
     * 创建数据轮询器
     */
    public abstract DataRoller createDataRoller(ComponentContext context);

    // DataRoller - End

    // Listener - Start

    /**
     * 执行数据更新动作
     */
    public abstract void notifyRefresh(ITabRefreshListener refreshListener,
                                       long dataVersion);

    // Listener - End

    // ---------------------------- Abstract Method - End ----------------------------
}
