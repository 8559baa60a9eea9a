/*
 * Sets up the whole process in onCreate, in a fixed order: the MMKV key-value layer and its
 * cross-process change broadcast, logging, diagnostics and qimei in the main process, the TAB SDK,
 * Beacon, platform info, ResHub, the event reporter, the RAFT network, PB and login services, and
 * in the main process the Flutter engine. Most steps publish their results into static fields of
 * holder classes that later steps and other code read, so the order carries meaning. Platform info
 * and ResHub are set up before the reporter block. The two static callbacks feed window size,
 * device type and version to the platform info service. onLowMemory and onTrimMemory forward
 * memory signals to the Unity plugin's activity listener.
 */
package com.tencent.storyverse;

import activity.ActivityLifecycleDispatcher;

import briviro.BriviRoLogger;
import briviro.DTParamsProvider;

import adapter.InitFlags;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import cache.AppCacheHolder;

import com.tencent.beacon.event.open.BeaconConfig;
import com.tencent.beacon.event.open.BeaconReport;
import com.tencent.ffi_log.FFILog;
import com.tencent.mmkv.MMKV;
import com.tencent.qqlive.log.Logger;
import com.tencent.qqlive.modules.vb.log.LogConfig;
import com.tencent.qqlive.modules.vb.log.LogDispatcher;
import com.tencent.qqlive.modules.vb.log.VbLogger;
import com.tencent.qqlive.modules.vb.loginservice.LoginCenter;
import com.tencent.qqlive.modules.vb.loginservice.WXAccountFactory;
import com.tencent.qqlive.modules.vb.pb.service.IVBPBService;
import com.tencent.qqlive.modules.vb.unicmd.impl.DebugConfig;
import com.tencent.raft.measure.RAFTMeasure;
import com.tencent.rdelivery.reshub.api.ResHubParams;
import com.tencent.rdelivery.reshub.core.ResHubCore;
import com.tencent.rdelivery.reshub.net.ResHubDefaultNetworkImpl;
import com.tencent.storyverse.lifecycle.ProxyLifecycleProvider;
import com.tencent.storyverse.qimei.SVQimeiService;
import com.tencent.storyverse.utils.AsyncExecutor;
import com.tencent.storyverse.utils.BaseConfig;
import com.tencent.sv_flutter_unity_plugin.FlutterUnityWidgetFactory;
import com.tencent.sv_flutter_unity_plugin.SvFlutterUnityPlugin;
import com.tencent.tab.sdk.core.impl.TabSDK;
import com.tencent.tab.sdk.core.impl.TabSDKAbstractFactory;
import com.tencent.tab.sdk.core.impl.TabSDKConfigSetting;
import com.tencent.tab.sdk.core.impl.TabSDKCoreInitTask;
import com.tencent.tab.sdk.core.impl.TabSDKFactory;
import com.tencent.tab.sdk.core.impl.TabSDKSetting;
import com.tencent.tab.sdk.core.impl.TabSDKToggleSetting;
import com.tencent.tddiag.AndroidDeviceInfoAdapter;
import com.tencent.tddiag.SdkConfig;
import com.tencent.tddiag.core.TDosDiagnoseCore;
import com.tencent.trouter.PlatformViewMode;
import com.tencent.trouter.container.ContainerLifecycle;
import com.tencent.trouter.engine.CachedEngine;
import com.tencent.trouter.engine.EngineManager;
import com.tencent.qqlive.modules.vb.loginservice.IVBLoginService;
import com.tencent.qqlive.modules.vb.networkservice.service.IVBNetworkService;
import com.tencent.qqlive.modules.vb.platforminfo.export.UISizeType;
import com.tencent.qqlive.modules.vb.platforminfo.service.IVBPlatformInfoService;
import com.tencent.qqlive.modules.vb.transportservice.service.IVBTransportService;
import com.tencent.qqlive.modules.vb.wrapperloginservice.IVBWrapperLoginService;
import com.tencent.raft.raftframework.RAFT;

import common.AppContextProvider;
import common.OneTimeInitTask;
import common.PrefsInitTask;
import common.ReportInitTask;
import common.ReportPrefs;

import diag.LoggerAdapterImpl;

import eventbus.ReportEventBus;

import app.init.ShareSdkInitializer;

import app.platforminfo.callback.PlatformInfoCallback;
import app.platforminfo.callback.VersionInfoCallback;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.FlutterEngineGroup;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import app.handler.AppContextHolder;
import app.kv.KvBroadcastNotifier;
import kv.KvCrashHandler;
import app.kv.KvStoreRegistry;
import app.kv.ReLinkerLibLoader;
import app.kv.ScheduledSender;
import app.kv.StatsConfig;
import app.kv.VbkvConfig;
import app.net.NetworkDnsAdapter;
import app.support.PhotoHelper;

import kvstore.KvStore;

import config.HostConfig;
import reporting.ReportChannel;

import pending.FlushTask;
import pending.PendingReportQueue;

import plugin.ReportPlugin;

import app.util2.Assertions;
import reportconfig.ReportConfiguration;

import reporting.EventReporter;

import reporter.XYReporter;

import startup.ActivityLifecycleTracker;
import app.activity.ActivityStack;
import app.activity.SvFlutterPlugin;
import startup.QimeiCallbacks;

import tab.TabSdkHolder;

import video.report.VideoReportTask;

import thread.ThreadUtils;

import util.AppUtils;
import util.handler.HandlerExecutor;

/**
 * Extends MultiDexApplication, which installs MultiDex while the base context is attached, before
 * onCreate runs.
 */
public final class SVApplication extends MultiDexApplication {

    public static boolean initialized;

    /**
     * The platform info's device and version callbacks (a phone: regular UI sizes, device type 1;
     * the player set-up's platform). The platform info holds them weakly, so the app keeps them.
     */
    public static final PlatformInfoCallback platformInfoCallback = new PlatformInfoCallback() {
        @Override
        public UISizeType getCurrentWindowUiSizeType() {
            return UISizeType.REGULAR;
        }

        @Override
        public UISizeType getMaxUiSizeType() {
            return UISizeType.REGULAR;
        }

        @Override
        public int getDeviceType() {
            return 1;
        }
    };
    /**
     * Returns the same constant that onCreate passes as the third argument of the platform info
     * init, so the callback and the init agree.
     */
    public static final VersionInfoCallback versionInfoCallback = () -> 5490303;

    /**
     * Runs in every process the app starts. The KV block runs in each process, guarded by its
     * flags, while diagnostics, qimei and the Flutter set-up run only where the process name
     * equals the package name.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because AppContextProvider.getContext() is read later, both for the android id
        // lookup and for the Flutter engine group.
        AppContextProvider.application = this;

        // KV 组件初始化，只做一次
        if (!KvStore.initialized) {
            KvStore.initialized = true;
            if (!InitFlags.kvInitialized) {
                InitFlags.kvInitialized = true;
                String mmkvRootDir = getFilesDir().getAbsolutePath() + "/mmkv";
                AppContextHolder contextHolder = new AppContextHolder(this);
                // The thread is started and not quit here, so its looper serves the KV layer for
                // the life of the process. Its handler backs the single HandlerExecutor that
                // VbkvConfig and KvBroadcastNotifier share.
                HandlerThread handlerThread = new HandlerThread("KVServiceHandlerThread");
                handlerThread.start();
                Handler handler = new Handler(handlerThread.getLooper());

                // Finds this process's name by matching its pid among the running processes. The
                // name stays null if the list is null or has no match, and the empty check below
                // then throws.
                final int pid = android.os.Process.myPid();
                String processName = null;
                ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = mActivityManager.getRunningAppProcesses();
                if (runningAppProcesses != null) {
                    for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
                        if (appProcess.pid == pid) {
                            processName = appProcess.processName;
                            break;
                        }
                    }
                }

                HandlerExecutor handlerExecutor = new HandlerExecutor(handler);
                NetworkDnsAdapter kvStore = new NetworkDnsAdapter();
                String previousProcessName = VbkvConfig.processName;
                PhotoHelper kvLogger = new PhotoHelper();
                // Roots MMKV at filesDir/mmkv and loads its native library through the ReLinker
                // loader built on the context holder.
                MMKV.initialize(mmkvRootDir, new ReLinkerLibLoader(contextHolder));
                if (TextUtils.isEmpty(processName)) {
                    throw new IllegalArgumentException("processName must not empty");
                }
                // Static KV configuration holds the process name, the HandlerThread executor and
                // the PhotoHelper exception reporter.
                VbkvConfig.processName = processName;
                VbkvConfig.mainExecutor = handlerExecutor;
                VbkvConfig.exceptionReporter = kvLogger;
                String previousAction = KvBroadcastNotifier.valueChangeAction;
                if (TextUtils.isEmpty(processName)) {
                    throw new IllegalArgumentException("currentProcessName must not be null");
                }
                // The notifier gets its delay, context, process name, executor, pending queue and
                // stats config before its action is prefixed and its receiver registered.
                KvBroadcastNotifier.sendDelay = 1000L;
                KvBroadcastNotifier.appContext = this;
                KvBroadcastNotifier.processName = processName;
                KvBroadcastNotifier.mainExecutor = handlerExecutor;
                KvBroadcastNotifier.pendingQueue = kvStore;
                KvBroadcastNotifier.statsConfig = new StatsConfig(3);
                // 广播 action 带上包名，只在本应用内分发
                KvBroadcastNotifier.valueChangeAction = KvBroadcastNotifier.appContext.getPackageName() + "." + KvBroadcastNotifier.valueChangeAction;
                IntentFilter filter = new IntentFilter(KvBroadcastNotifier.valueChangeAction);
                // The filter uses the prefixed action, so the receiver matches only broadcasts
                // that carry that full action string.
                KvBroadcastNotifier.appContext.registerReceiver(KvBroadcastNotifier.changeReceiver, filter);
                Context notifierContext = KvBroadcastNotifier.appContext;
                BroadcastReceiver receiver = KvBroadcastNotifier.changeReceiver;
                // The previous default handler is captured and passed to KvCrashHandler, together
                // with the notifier context and receiver, before it is replaced.
                Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
                Thread.setDefaultUncaughtExceptionHandler(
                        new KvCrashHandler(notifierContext, receiver, defaultUncaughtExceptionHandler));
                // The scheduler is stored on the notifier before batchSendTask is scheduled, so
                // the field is already set when the task is handed over.
                ScheduledSender sender = new ScheduledSender();
                KvBroadcastNotifier.scheduler = sender;
                sender.schedule(KvBroadcastNotifier.batchSendTask);
                RAFTMeasure.enableCrashMonitor(this, VbkvConfig.raftConfig);
            }
            // Fetched only after MMKV has been initialized, either by this run of the inner block
            // or by an earlier one.
            KvStore.componentKv = KvStoreRegistry.getStore("component_kv");
        }

        //日志打印
        LogConfig logConfig = new LogConfig();
        logConfig.application = this;
        // Logcat output is off, so the later LogDispatcher.dispatch checks, which need writeToLogcat and
        // dispatchToListeners, stay false while this config is in place.
        logConfig.writeToLogcat = false;
        logConfig.logFilePrefix = "StoryVerse";
        // Installs the config globally. The startup log checks below read it back through
        // VbLogger.config.
        VbLogger.setConfig(logConfig);

        // 主进程：诊断组件与 qimei
        if (kotlin.text.StringsKt.equals(Assertions.getCurrentProcessName(this), getPackageName(), false)) {
            SdkConfig diagConfig = new SdkConfig();
            diagConfig.appId = "YOUR_TDDIAG_APP_ID";
            diagConfig.appKey = "YOUR_TDDIAG_APP_KEY";
            diagConfig.loggerAdapter = new LoggerAdapterImpl();
            diagConfig.extraInfo = "1.0.20.10179";
            if (diagConfig.appId == null) {
                throw new IllegalStateException("appId must set");
            }
            if (diagConfig.appKey == null) {
                throw new IllegalStateException("appKey must set");
            }
            if (diagConfig.deviceInfoAdapter == null) {
                // Falls back to the Android device info adapter when none was supplied.
                diagConfig.deviceInfoAdapter = new AndroidDeviceInfoAdapter();
            }
            Context applicationContext = getApplicationContext();
            // Computed once. A null flag is filled from FLAG_DEBUGGABLE, any failure reading it
            // counts as not debuggable, and a value that is already set is kept.
            if (DebugConfig.isDebug == null) {
                boolean debuggable;
                try {
                    debuggable = (applicationContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
                } catch (Throwable throwable) {
                    debuggable = false;
                }
                DebugConfig.isDebug = debuggable;
            }
            try {
                TDosDiagnoseCore.INSTANCE.init(applicationContext, diagConfig, getPackageName().equals(Assertions.getCurrentProcessName(applicationContext)));
            } catch (Throwable throwable) {
                // 非 release 包直接抛出
                if (!Objects.equals(DebugConfig.isDebug, Boolean.FALSE)) {
                    throw throwable;
                }
                throwable.printStackTrace();
            }
            // 先通过kv拿本地保存的qimei，没有再异步获取
            String qimeiCache = SVQimeiService.getQimeiFromKv();
            if (!TextUtils.isEmpty(qimeiCache)) {
                AppUtils.setQimei(qimeiCache);
            } else {
                SVQimeiService.getQimeiAsync(QimeiCallbacks.callback);
            }
            //raft logger
            FFILog.Companion.setLogImpl(new PhotoHelper());
        }

        Logger.getInstance().log(null, "SVApplication", "[APP_CYCLE] ======== 程序全新启动了 ========", 2);
        LogConfig startLogConfig = VbLogger.config;
        if (startLogConfig != null && startLogConfig.writeToLogcat && startLogConfig.dispatchToListeners) {
            LogDispatcher.dispatch(new String[]{"SVApplication"}, "[APP_CYCLE] ======== 程序全新启动了 ========");
        }

        // The TAB core is initialized before the factory singleton creates an SDK from the built
        // settings.
        TabSDKCoreInitTask.init(this);
        TabSDKAbstractFactory tabSDKFactory = TabSDKFactory.singleton();
        TabSDKSetting.SettingBuilder settingBuilder = new TabSDKSetting.SettingBuilder();
        settingBuilder.appId = "YOUR_TAB_APP_ID";
        settingBuilder.appKey = "YOUR_TAB_APP_KEY";
        settingBuilder.guid = SVQimeiService.getQimei();
        // This one map is given to both the toggle builder and the config builder as their
        // profiles, so the two settings share the same instance.
        java.util.HashMap tabSDKExtrasParams = androidx.activity.result.d_2.n("appVersion", "1.0.20.10179");
        TabSDKToggleSetting.ToggleSettingBuilder builder = new TabSDKToggleSetting.ToggleSettingBuilder();
        builder.profiles = tabSDKExtrasParams;
        settingBuilder.tabSDKToggleSetting = new TabSDKToggleSetting(builder);
        TabSDKConfigSetting.ConfigSettingBuilder configSettingBuilder = new TabSDKConfigSetting.ConfigSettingBuilder();
        configSettingBuilder.profiles = tabSDKExtrasParams;
        settingBuilder.tabSDKConfigSetting = new TabSDKConfigSetting(configSettingBuilder);
        settingBuilder.requestTimeout = 15;
        // The holder stores whatever the factory returns, null included, and start is called only
        // on a non-null SDK.
        TabSDK sdk = tabSDKFactory.create(settingBuilder.build());
        TabSdkHolder.tabSdk = sdk;
        if (sdk != null) {
            sdk.start();
        }

        // The android id is cached in BaseConfig.value and read from system settings under
        // "android_id" only while that value is empty. A failure is printed and leaves the value
        // as it was.
        if (TextUtils.isEmpty(BaseConfig.value)) {
            Context context = AppContextProvider.getContext();
            if (context.getContentResolver() != null) {
                try {
                    BaseConfig.value = Settings.System.getString(context.getContentResolver(), "android_id");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        String androidId = BaseConfig.value;
        String androidIdLog = android.support.v4.media.PlayerChannelHelpers.g("init android Id :", androidId);
        Logger.getInstance().log(null, "BeaconInitTask", androidIdLog, 2);
        LogConfig beaconLogConfig = VbLogger.config;
        if (beaconLogConfig != null && beaconLogConfig.writeToLogcat && beaconLogConfig.dispatchToListeners) {
            LogDispatcher.dispatch(new String[]{"BeaconInitTask"}, androidIdLog);
        }
        // Beacon receives the android id read above, which can still be empty or null if the
        // lookup failed, together with the device model.
        BeaconConfig beaconConfig = BeaconConfig.builder().setAndroidID(androidId).setModel(Build.MODEL).build();
        BeaconReport beaconReport = BeaconReport.getInstance();
        // App version and logging are set on the shared instance before start is called.
        beaconReport.setAppVersion("1.0.20.10179");
        beaconReport.setLogAble(false);
        // A failing start is logged with its stack trace and swallowed, so the rest of onCreate
        // runs without Beacon.
        try {
            beaconReport.start(this, "YOUR_BEACON_APP_KEY", beaconConfig);
        } catch (Throwable throwable) {
            String errorMsg = "";
            throwable.printStackTrace();
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = Log.getStackTraceString(throwable);
            } else {
                errorMsg += "\n" + Log.getStackTraceString(throwable);
            }
            Logger.getInstance().log(null, "BeaconInitTask", errorMsg, 4);
            LogConfig errorLogConfig = VbLogger.config;
            if (errorLogConfig != null && errorLogConfig.writeToLogcat && errorLogConfig.dispatchToListeners) {
                LogDispatcher.dispatch(new String[]{"BeaconInitTask"}, errorMsg);
            }
        }

        // Platform info (the PB request heads' version, app id, platform and screen), set before the
        // DT block, whose params start login and with it the PB service: the version the start names,
        // the package's version code, the player set-up's platform and the share set-up's QQ app id.
        int versionCode;
        try {
            // Read from the int versionCode field. A missing package falls back to 0, which is
            // then passed to the platform info init.
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = 0;
        }
        RAFT.get(IVBPlatformInfoService.class).init(versionCode, "1.0.20.10179", 5490303, 1, 101998178,
                platformInfoCallback, versionInfoCallback);

        // ResHub 初始化: before the DT block, whose params start login and with it the PB service, the network
        // service and the transport, whose tquic library is a ResHub resource.
        ResHubCore.instance.init(this, new ResHubParams("YOUR_RESHUB_APP_ID"), new ResHubDefaultNetworkImpl());

        // 新埋点 初始化
        {
            DTParamsProvider paramProvider = new DTParamsProvider();
            XYReporter.Builder xyReporterConfigBuilder = new XYReporter.Builder(paramProvider);
            // configBuilder and limitsBuilder below are the same builder read twice, so all six
            // settings land in one ReportConfiguration.
            ReportConfiguration.Builder configBuilder = xyReporterConfigBuilder.configBuilder;
            configBuilder.enableImmediateReport = false;
            configBuilder.debug = false;
            xyReporterConfigBuilder.reportSizeThreshold = 1;

            BriviRoLogger reporter = new BriviRoLogger();
            xyReporterConfigBuilder.reporters.add(reporter);
            ReportConfiguration.Builder limitsBuilder = xyReporterConfigBuilder.configBuilder;
            limitsBuilder.maxEventCount = 60;
            limitsBuilder.maxCommonCount = 5;
            limitsBuilder.maxBeaconCount = 60;
            limitsBuilder.maxStaticEventCount = 5;

            // 初始化
            XYReporter videoReporterConfiguration = new XYReporter(xyReporterConfigBuilder);
            EventReporter videoReportInner = EventReporter.Holder.instance;
            ReportConfiguration configuration = videoReporterConfiguration.configuration;
            ReportPlugin[] plugins = {videoReporterConfiguration};
            // Locks the singleton, so a second start only logs a warning. Concurrent starts cannot
            // both pass the isReady check.
            synchronized (videoReportInner) {
                if (videoReportInner.isReady()) {
                    AppUtils.warn("VideoReportInner", "startWithConfiguration already initialized");
                } else {
                    AtomicInteger threadCounter = ThreadUtils.threadCounter;
                    // Off the main thread this only logs a hint, and initialization still goes
                    // ahead.
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        AppUtils.info("VideoReportInner", "We recommend initializing the \u5927\u540c SDK in the main thread");
                    }
                    // The configuration is stored before the plugins are registered and before the
                    // lifecycle dispatcher starts getting activity callbacks.
                    videoReportInner.configuration = configuration;
                    videoReportInner.registerPlugins(plugins);
                    if (videoReportInner.writeToLogcat()) {
                        AppUtils.debug("VideoReportInner",
                                "startWithConfiguration: application =" + this + ", configuration =" + configuration);
                    }
                    registerActivityLifecycleCallbacks(ActivityLifecycleDispatcher.Holder.INSTANCE);
                    AppContextProvider.appContext = getApplicationContext();
                    // Double-checked under the class lock, so OneTimeInitTask is queued at most
                    // once per process. The flag is set only after the task is submitted.
                    if (!AppContextProvider.initialized) {
                        synchronized (AppContextProvider.class) {
                            if (!AppContextProvider.initialized) {
                                ThreadUtils.execute(new OneTimeInitTask(this));
                                AppContextProvider.initialized = true;
                            }
                        }
                    }
                    // Report and preference set-up run on the ThreadUtils pool, so they can finish
                    // after onCreate returns.
                    ThreadUtils.execute(new ReportInitTask(this));
                    SharedPreferences reportPrefs = ReportPrefs.preferences;
                    ThreadUtils.execute(new PrefsInitTask(this));
                    // Init listeners are notified before pending events are flushed. FlushTask is
                    // queued only when events were already waiting.
                    videoReportInner.notifyInit();
                    PendingReportQueue pendingEventQueue = PendingReportQueue.Holder.instance;
                    if (!pendingEventQueue.events.isEmpty()) {
                        ThreadUtils.execute(new FlushTask(pendingEventQueue));
                    }
                    // Set last and still under the lock, so isReady turns true only after every
                    // step above has run or been queued.
                    videoReportInner.ready = true;
                }
            }
        }
        // 网络初始化
        {
            // The transport, then the network service, each set up once by its RAFT service with the
            // app's context and the log, KV and thread services; the network service registers its
            // network state listener.
            RAFT.get(IVBTransportService.class);
            RAFT.get(IVBNetworkService.class);
        }

        // PB 初始化
        {
            // Set up once by its RAFT service with the app's PB config (app.bridge.PbInitConfig: the PB
            // reporter and debug flag), whichever block makes it first; logger, network, KV, platform
            // info and executor come from the RAFT services.
            RAFT.get(IVBPBService.class);
        }

        // 登陆功能模块初始化
        {
            HostConfig hostConfig = new HostConfig();
            //登陆模块初始化
            WXAccountFactory.host = hostConfig;
            // Falls back to the application itself when getApplicationContext returns null.
            WXAccountFactory.context = getApplicationContext() == null ? this : getApplicationContext();
            // The login service sets the login module's log, KV, PB sender and executor, then the
            // login center.
            RAFT.get(IVBLoginService.class);
            // The login center is started only when login is enabled; the host config and
            // context are still set either way.
            if (AppCacheHolder.loginEnabled) {
                LoginCenter.getInstance().init();
            }

            // Fetched after the base login service and the optional login center start.
            RAFT.get(IVBWrapperLoginService.class);

            ReportEventBus.INSTANCE.registerListener(ReportChannel.reportEventListener);
            // VideoReportTask runs on its own single-thread executor, separate from the
            // ThreadUtils pool. It is queued after the report listener is registered.
            Executors.newSingleThreadExecutor().execute(new VideoReportTask());
            ReportChannel.writeToLogcat = true;
        }

        // trouter
        if (getPackageName().equals(Assertions.getCurrentProcessName(this))) {
            Application application = AppContextProvider.getContext();
            SvFlutterPlugin engineLifeCycleListener = new SvFlutterPlugin(this);
            // Container lifecycle callbacks are registered on the application returned by
            // AppContextProvider, which was set to this at the start of onCreate.
            application.registerActivityLifecycleCallbacks(ContainerLifecycle.callbacks);
            EngineManager engineManager = EngineManager.INSTANCE;
            // Every engine EngineManager creates from here on is attached to this listener.
            if (!engineManager.getEngineLifecycleListeners().contains(engineLifeCycleListener)) {
                // Added only when the list's contains check finds no equal listener, so running
                // this block again does not register duplicates.
                engineManager.getEngineLifecycleListeners().add(engineLifeCycleListener);
            }
            // With preloadCount forced to 0, the pool size is raised only if it was negative;
            // for example -1 becomes 0.
            int preloadCount = 0;
            if (engineManager.getPreparedPoolSize() < preloadCount) {
                engineManager.setPreparedPoolSize(preloadCount);
            }
            // Engine set-up runs once. The group, context and singleton engine are set first, and
            // the initialized flag is set last.
            if (!engineManager.getInitialized()) {
                engineManager.setEngineGroup(new FlutterEngineGroup(application));
                engineManager.setAppContext(application);
                CachedEngine singletonEngine = engineManager.createGroupEngine();
                engineManager.setSingletonEngine(singletonEngine);
                singletonEngine.routeName = "TRouter_singleton_engine";
                FlutterEngineCache engineCache = FlutterEngineCache.getInstance();
                // The cache key equals the engine's routeName, so lookups by that id return this
                // engine.
                engineCache.put("TRouter_singleton_engine", singletonEngine.engine);
                engineManager.setInitialized(true);
            }
            FlutterUnityWidgetFactory factory = new FlutterUnityWidgetFactory(new ProxyLifecycleProvider(this));
            PlatformViewMode engineSingleton = PlatformViewMode.engineSingle;
            // Precondition for the view mode and factory registration below: the engine manager
            // must be initialized.
            if (!engineManager.getInitialized()) {
                throw new IllegalStateException("TRouter not init!");
            }
            // Single-engine platform view mode is set before the Unity view factory is registered.
            engineManager.setPlatformViewMode(engineSingleton);
            // Keyed by the view type string, so a platform view requested under exactly this
            // string is built by this factory with the app's lifecycle provider.
            engineManager.getPlatformFactoryCache().put("sv_flutter_unity_plugin/sv_unity_view", factory);
            //初始化引擎
            if (engineManager.getCurrentEngine() == null) {
                engineManager.resolveCurrentEngine();
            }

            kotlinx.coroutines.z.a = kotlinx.coroutines.z.b;

            // Reading INSTANCE loads and initializes the ActivityStack object before the tracker
            // is registered.
            ActivityStack activityStack = ActivityStack.INSTANCE;
            // 注册activity栈监听
            registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        }

        // Queued after all the synchronous setup above, so it runs once the services it depends on
        // exist.
        AsyncExecutor.execute(new ShareSdkInitializer());
    }

    @Override
    public void onLowMemory() {
        // Forwards the system low-memory signal to the Unity plugin's shared activity listener
        // after the framework handling.
        super.onLowMemory();
        SvFlutterUnityPlugin.Companion.getActivityListener().lowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        // The trim level is passed unchanged to the same listener.
        super.onTrimMemory(level);
        SvFlutterUnityPlugin.Companion.getActivityListener().onTrimMemory(level);
    }
}
