/*
 * Flutter plugin that exposes upgrade-SDK setup, update checks and APK download to Dart. On attach
 * it keeps the messenger and application context, and registers itself both as the upgrade host
 * API handler and on the "flutterupgrade" method channel, which answers only getPlatformVersion.
 * init must run before the other calls: it configures the shared UpgradeSdk once, then opens the
 * CoreEvents event channel through which the dispatcher's events reach Dart. checkUpgrade and
 * startDownload read sdk.initialized and do no SDK work while it is false; checkUpgrade reports
 * that case through the dispatcher's onFail.
 */
package flutter.upgrade;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;

import com.tencent.upgrade.bean.ApkBasicInfo;
import com.tencent.upgrade.bean.UpgradeConfig;
import com.tencent.upgrade.monitor.ActivityLifeCycleMonitor;
import com.tencent.upgrade.network.NetworkChangeReceiver;

import app.upgrade.ApkUpdater;
import app.upgrade.UpdateQueue;
import app.upgrade.UpdateStrategyRequester;
import app.upgrade.UpgradeSdk;

import bridge.DispatcherLogger;

import callback.CustomLogger;

import device.DeviceUtils;

import logging.UpgradeLog;

import app.audio.CostReporter;

import storage.SpStore;

import task.UpdateCheckTask;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class UpgradePlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, UpgradeMessages.UpgradeHostApi {

    public Context context;
    public MethodChannel channel;
    public BinaryMessenger messenger;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "flutterupgrade");
        channel.setMethodCallHandler(this);
        messenger = flutterPluginBinding.getBinaryMessenger();
        context = flutterPluginBinding.getApplicationContext();
        // Registers this object as the UpgradeHostApi receiver; onDetachedFromEngine passes null
        // to the same call.
        android.support.v4.media.UpgradeChannelHelpers.setUpUpgradeApi(flutterPluginBinding.getBinaryMessenger(), this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        android.support.v4.media.UpgradeChannelHelpers.setUpUpgradeApi(binding.getBinaryMessenger(), null);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method){
            case "getPlatformVersion":
                // The result is the text "Android " followed by the OS release string.
                result.success(android.support.v4.media.PlayerChannelHelpers.i("Android ").append(Build.VERSION.RELEASE).toString());
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    public void init(UpgradeMessages.InitRequest initRequest) {
        UpgradeDispatcher dispatcher = UpgradeDispatcher.Holder.instance;
        Context initContext = context;
        BinaryMessenger binaryMessenger = messenger;
        String appId = initRequest.appId;
        String userId = initRequest.userId;
        // Unboxing requires both Boolean flags in the request to be non-null; a null throws
        // NullPointerException here.
        boolean allowDownloadOverMobile = initRequest.allowDownloadOverMobile;
        boolean debugMode = initRequest.debugMode;
        UpgradeConfig config = new UpgradeConfig();
        config.userId = userId;
        config.appId = appId;
        config.debugMode = debugMode;
        config.allowDownloadOverMobile = allowDownloadOverMobile;
        // The logger is bound to the shared dispatcher.
        config.customLogger = new DispatcherLogger(dispatcher);
        UpgradeSdk sdk = UpgradeSdk.getInstance();
        // 初始化升级SDK，只执行一次
        synchronized (sdk) {
            UpgradeLog.info("UpgradeManager", "upgrade sdk init, hasInitialed = " + sdk.initialized);
            // Setup is skipped when DeviceUtils.isSupported rejects the context; initialized then
            // stays false, so checkUpgrade and startDownload keep refusing.
            if (!sdk.initialized && DeviceUtils.isSupported(initContext)) {
                long startTime = SystemClock.elapsedRealtime();
                CustomLogger customLogger = config.customLogger;
                if (customLogger != null) {
                    UpgradeLog.logger = customLogger;
                }
                Context applicationContext = initContext.getApplicationContext();
                if (applicationContext == null) {
                    UpgradeLog.info("UpgradeManager", "upgrade sdk init, getApplicationContext return null");
                } else {
                    // Falls back to the given context when getApplicationContext returns null.
                    initContext = applicationContext;
                }
                SpStore spStore = SpStore.getInstance();
                // Preferences are named after the package and opened with mode 0, the private
                // mode.
                spStore.preferences = initContext.getSharedPreferences(initContext.getPackageName(), 0);
                ActivityLifeCycleMonitor.c_2.a.a();
                sdk.applyConfig(initContext, config);
                IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
                initContext.registerReceiver(NetworkChangeReceiver.a, filter);
                // Built from sdk.checkConfig and sdk.checkListener after applyConfig; checkUpgrade
                // later reaches it through sdk.processor.
                sdk.processor = new UpdateStrategyRequester(sdk.checkConfig, sdk.checkListener);
                SharedPreferences.Editor editor = initContext.getSharedPreferences("BuglySdkInfos", 0).edit();
                editor.putString("ec75a987e1", "1.0");
                editor.commit();
                // Reports the setup time in milliseconds, measured with elapsedRealtime.
                CostReporter.reportCost(SystemClock.elapsedRealtime() - startTime, 1);
                // Set last, so a throw earlier in setup leaves the SDK uninitialized.
                sdk.initialized = true;
            }
        }
        // Runs on every init call, outside the lock and whatever the outcome of setup, so the
        // event channel exists after any init.
        new EventChannel(binaryMessenger, "flutter.io/upgradeservice/CoreEvents").setStreamHandler(new UpgradeStreamHandler(dispatcher));
    }

    public void checkUpgrade(UpgradeMessages.StrategyRequest request) {
        UpgradeDispatcher dispatcher = UpgradeDispatcher.Holder.instance;
        Map<String, String> headers = request.headers;
        UpgradeSdk sdk = UpgradeSdk.getInstance();
        if (!sdk.initialized) {
            dispatcher.onFail(1, "SDK_NOT_INIT");
        } else {
            HashMap<String, String> map = new HashMap<>();
            // Defaults go in first so request headers override them on equal keys, e.g. default
            // {"k":"1"} and request {"k":"2"} send "2".
            map.putAll(sdk.defaultHeaders);
            if (headers != null) {
                map.putAll(headers);
            }
            UpdateStrategyRequester processor = sdk.processor;
            UpgradeLog.info("UpdateCheckProcessor", "checkUpgrade forceRequestRemoteStrategy = true");
            // The task is created with true and receives the shared dispatcher as its listener,
            // whose callbacks feed the event stream.
            UpdateCheckTask task = new UpdateCheckTask(true, map, dispatcher);
            UpdateQueue queue = processor.client;
            // The add is done while holding the lock on queue.tasks; process() is called
            // afterwards, outside that lock.
            synchronized (queue.tasks) {
                queue.tasks.addLast(task);
            }
            processor.client.process();
        }
    }

    public void startDownload(UpgradeMessages.UrlMessage arg) {
        UpgradeSdk sdk = UpgradeSdk.getInstance();
        if (!sdk.initialized) {
            UpgradeLog.warn("UpgradeManager", "startDownload return for sdk not init");
        } else {
            // The APK details come from the strategy the SDK currently holds.
            ApkBasicInfo apkBasicInfo = sdk.getStrategy().getApkBasicInfo();
            new ApkUpdater().downloadApk(apkBasicInfo, false);
        }
    }
}
