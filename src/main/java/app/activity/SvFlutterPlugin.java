/*
 * Wires native services to a Flutter engine when it is created, and on first use sets up the
 * native video player stack. onEngineCreated registers message handlers on the engine's binary
 * messenger for protobuf requests, login, sharing, video upload and a tab service. When the
 * application is present, it also builds the player proxy configuration and starts the player SDK.
 * It may ask a remote config service for settings, at most once per 720 minutes and only from the
 * main process, and it starts CKey setup on a background thread. The player and CKey setup is
 * guarded by static flags and maps, so later engines only re-register their channels.
 */
package app.activity;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import cache.AppCacheHolder;
import plugin.bridge.CallbackAdapter;
import bridge.DispatchAdapter;
import plugin.bridge.EventAdapter;
import plugin.bridge.MessageAdapter;
import plugin.bridge.ReplyAdapter;

import app.upload2.LoggerHolder;

import ckey.CKeyConfig;
import ckey.CKeyConfigParser;
import ckey.CKeyTaskRegistry;

import ckeytask.CKeyInitRunnable;

import app.codec.CodecConfig;

import codeclog.CodecLog;

import com.tencent.flutter_tabservice.TabServiceHost;
import com.tencent.qqlive.log.Logger;
import com.tencent.qqlive.modules.vb.log.LogConfig;
import com.tencent.qqlive.modules.vb.log.LogDispatcher;
import com.tencent.qqlive.modules.vb.log.VbLogger;
import com.tencent.qqlive.tvkplayer.vinfo.ckey.CKeyFacade;
import com.tencent.qqlive.videoupload.VideoUploadApi;
import com.tencent.qqlive.videoupload.VideoUploadManager;
import com.tencent.storyverse.SVApplication;
import com.tencent.storyverse.activity.SVMainActivity;
import com.tencent.sv_flutter_unity_plugin.SvFlutterUnityPlugin;
import com.tencent.thumbplayer.api.TPPlayerMgr;
import com.tencent.thumbplayer.config.TPPlayerConfig;
import com.tencent.thumbplayer.core.downloadproxy.apiinner.TPListenerManager;
import com.tencent.thumbplayer.core.downloadproxy.jni.TPDownloadProxyNative;
import com.tencent.thumbplayer.core.downloadproxy.utils.TPDLFileSystem;
import com.tencent.thumbplayer.tplayer.plugins.report.BeaconAdapter;

import config.ConfigCenter;

import common.AppContextProvider;
import tabservice.handlers.FallbackDelegate;

import logging.PlayerLogHolder;

import login.bridge.ListenerRemoveHandler;
import login.bridge.LoginHandler;
import login.bridge.LoginMessages;
import login.bridge.LogoutHandler;
import login.bridge.NativeLoginService;
import login.bridge.RefreshHandler;
import login.bridge.TypeQueryHandler;

import app.model.PlaybackParams;

import pbservice.NativePBService;
import pbservice.PBMessages;

import player.PlayerMessageHandler;

import playerconfig.ConfigManager;
import playerconfig.PlatformKeys;
import playerconfig.RainbowCallback;
import playerconfig.RainbowService;
import playerconfig.SharedPreferencesWrapper;

import app.resource.SvMethodChannelPlugin;

import app.router.EngineEventListener;

import shareservice.MessengerHolder;
import shareservice.ShareDataCodec2;
import shareservice.ShareHandler;

import superplayer.CodecLogAdapter;
import superplayer.ConfigInfo;
import superplayer.ConfigListener;
import superplayer.ProxyDefaults;

import tabapi.TabServiceApi;

import tvideo.ParamUtils;

import video.upload.HwSdkDelegate;
import video.upload.TaskResultAdapter;
import video.upload.UploadServiceHolder;
import video.upload.UploadTaskManager;

import uploadbridge.InitCancelHandler;
import uploadbridge.StartQueryHandler;
import uploadbridge.TimeoutQueryHandler;

import uploadlog.UploadLogConfig;

import app.util2.Assertions;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Engine listener bound to one application; all of its work happens in onEngineCreated, and
 * onEngineDestroyed does nothing.
 */
public final class SvFlutterPlugin implements EngineEventListener {
    /**
     * Serves as the Context for player and CKey setup (a null value skips that whole block) and
     * becomes the FallbackDelegate target at the end of onEngineCreated.
     */
    public final SVApplication application;
    public SvFlutterPlugin(SVApplication application) {
        this.application = application;
    }

    /**
     * Runs in four phases: protobuf and login channels, then one-time player setup, then share and
     * upload channels, then tab service and Unity plugin hookup. Each phase uses the same binary
     * messenger, and no step returns early, so every channel is registered even when the
     * application is null.
     */
    @Override
    public void onEngineCreated(FlutterEngine engine) {
        Log.d("TRouterLaunchTask", Assertions.stringPlus("onEngineCreate: ", engine));
        BinaryMessenger binaryMessenger = engine.getDartExecutor().getBinaryMessenger();
        // The messenger is required by every channel below, so the method stops here with an
        // exception rather than registering some channels against a null messenger.
        Assertions.checkNotNullExpression(binaryMessenger, "engine.dartExecutor.binaryMessenger");
        // This static is overwritten each time an engine is created, so it always refers to the
        // plugin for the most recent engine.
        AppCacheHolder.channelPlugin = new SvMethodChannelPlugin(binaryMessenger);
        PBMessages.FlutterApi bridge_pb_call = new PBMessages.FlutterApi(binaryMessenger);
        NativePBService bridge_plugin = new NativePBService (bridge_pb_call);
        // The local channel variable is reassigned for each API method; the handler stays
        // registered on the messenger under the channel name, so replacing the variable does not
        // drop earlier handlers.
        BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.PBServiceNaviveApi.sendRequest", PBMessages.PBCodec.instance);
        channel.setMessageHandler(new ReplyAdapter(bridge_plugin,1));
        channel = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.PBServiceNaviveApi.cancelRequest", PBMessages.PBCodec.instance);
        channel.setMessageHandler(new EventAdapter(bridge_plugin,1));
        // All thirteen login channels share this single service instance, and its messenger lets
        // the service call back into Dart. Each handler gets a class and an integer that differ
        // from channel to channel, so swapping either changes which handler serves that method.
        LoginMessages.Messenger messenger = new LoginMessages.Messenger(binaryMessenger);
        NativeLoginService loginService = new NativeLoginService(messenger);
        channel = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.LoginServiceNaviveApi.login", LoginMessages.LoginCodec.INSTANCE);
        channel.setMessageHandler(new LoginHandler(loginService,0));
        channel = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.LoginServiceNaviveApi.logout", LoginMessages.LoginCodec.INSTANCE);
        channel.setMessageHandler(new LogoutHandler(loginService,0));
        channel = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.LoginServiceNaviveApi.refresh", LoginMessages.LoginCodec.INSTANCE);
        channel.setMessageHandler(new RefreshHandler(loginService,0));
        channel = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.LoginServiceNaviveApi.getLoginAccount", LoginMessages.LoginCodec.INSTANCE);
        channel.setMessageHandler(new LoginHandler(loginService,1));
        channel = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.LoginServiceNaviveApi.getAllLoginAccounts", LoginMessages.LoginCodec.INSTANCE);
        channel.setMessageHandler(new TypeQueryHandler(loginService,1));
        channel = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.LoginServiceNaviveApi.isLogin", LoginMessages.LoginCodec.INSTANCE);
        channel.setMessageHandler(new ListenerRemoveHandler(loginService,1));
        channel = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.LoginServiceNaviveApi.isQQLogin", LoginMessages.LoginCodec.INSTANCE);
        channel.setMessageHandler(new LogoutHandler(loginService,1));
        channel = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.LoginServiceNaviveApi.isWxLogin", LoginMessages.LoginCodec.INSTANCE);
        channel.setMessageHandler(new RefreshHandler(loginService,1));
        channel = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.LoginServiceNaviveApi.getLastLoginType", LoginMessages.LoginCodec.INSTANCE);
        channel.setMessageHandler(new LoginHandler(loginService,2));
        channel = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.LoginServiceNaviveApi.getLoginType", LoginMessages.LoginCodec.INSTANCE);
        channel.setMessageHandler(new TypeQueryHandler(loginService,2));
        channel = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.LoginServiceNaviveApi.registerAccountListener", LoginMessages.LoginCodec.INSTANCE);
        channel.setMessageHandler(new TypeQueryHandler(loginService,0));
        channel = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.LoginServiceNaviveApi.unregisterAccountListener", LoginMessages.LoginCodec.INSTANCE);
        channel.setMessageHandler(new ListenerRemoveHandler(loginService,0));

        // A null application skips only player and CKey setup; the share, upload and tab channels
        // below are still registered.
        Context context = application;
        if (context != null) {
            String str;
            // Assigned on every engine creation, outside the initialized guard, so each new engine
            // replaces the player message handler.
            ProxyDefaults.messageHandler = new PlayerMessageHandler();
            ConfigInfo config = new ConfigInfo();
            JSONObject object = new JSONObject();
            // Builds the extra player config; a JSONException here is logged at level 4 with its
            // stack trace, and the config string is still taken from whatever the object holds.
            try {
                object.put("UsePlayerPosRemainTime", true);
            } catch (JSONException e) {
                if(TextUtils.isEmpty("")) {
                    str = Log.getStackTraceString(e);
                }
                else {
                    str = new StringBuilder("").append("\n").append(Log.getStackTraceString(e)).toString();
                }
                Logger.getInstance().log(null, "FlutterSuperPlayerPlugin", str, 4);

                LogConfig logConfig = VbLogger.config;
                // Forwards to log listeners only when a logger config exists and both its logcat
                // and listener flags are set.
                if (logConfig != null && logConfig.writeToLogcat && logConfig.dispatchToListeners) {
                    LogDispatcher.dispatch(new String[]{"FlutterSuperPlayerPlugin"}, str);
                }
            }
            // With the put above succeeding, this stores the text {"UsePlayerPosRemainTime":true},
            // which is merged into the proxy config further down.
            config.extraConfigStr = object.toString();
            config.extraConfigEnabled = true;
            // The download directory is created if absent, and its path becomes the proxy data
            // directory whether or not mkdirs succeeds.
            File file = TPDLFileSystem.getInternalDirectory(context, "vDownload");
            if (!file.exists()) {
                file.mkdirs();
            }
            str = file.getPath();
            // Everything inside this block runs once per process while the flag stays true; the
            // flag is set before any setup work, so an exception later in the block still leaves
            // it set.
            if (!ProxyDefaults.initialized.get()) {
                ProxyDefaults.initialized.set(true);
                ProxyDefaults.appContext = context.getApplicationContext();
                ProxyDefaults.platform = 5490303;
                ProxyDefaults.dataDir = str;
                ProxyDefaults.config = config;
                // The QIMEI is cleared and then read back, so ProxyDefaults.qimei and the later
                // SDK calls get whatever BeaconAdapter returns after the reset.
                BeaconAdapter.setQIMEI(null);
                ProxyDefaults.updateUserInfo(null);
                ProxyDefaults.userInfo = "";
                ProxyDefaults.qimei = BeaconAdapter.getQIMEI();
                ConfigInfo info = ProxyDefaults.config;
                SharedPreferencesWrapper wrapper = ConfigManager.instance.getStorage("sdkOption");
                str = info.proxyConfigStr;
                // The stored preferences are loaded before reading, and the current proxyConfigStr
                // serves as the default, so it is kept when nothing was saved under that key.
                wrapper.load();
                info.proxyConfigStr = wrapper.preferences.getString("proxyConfigStr", str);
                // Builds the final proxy config: a base object with AppToBackTime 60, merged first
                // with the stored proxy config and then with the extra config. An empty string for
                // either becomes an empty object. For example, with nothing stored, only
                // {"UsePlayerPosRemainTime":true} is merged into the base.
                if (ProxyDefaults.config != null) {
                    config = ProxyDefaults.config;
                    logging.Logger.debug("SPProxyConfig", "init: " + config);
                    object = new JSONObject();
                    try {
                        object.put("AppToBackTime", 60);
                        JSONObject other1;
                        if (!TextUtils.isEmpty(config.proxyConfigStr)) {
                            other1 = new JSONObject(config.proxyConfigStr);
                        }
                        else {
                            other1 = new JSONObject();
                        }
                        JSONObject other2;
                        if (!TextUtils.isEmpty(config.extraConfigStr)) {
                            other2 = new JSONObject(config.extraConfigStr);
                        }
                        else {
                            other2 = new JSONObject();
                        }
                        config.mergeConfig(object, other1);
                        config.mergeConfig(object, other2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    TPPlayerConfig.setProxyConfigStr(object.toString());
                }
                BeaconAdapter.registerTunnel("YOUR_BEACON_APP_KEY", "1.1.0", "superPlayer");
                TPListenerManager.getInstance().setDownloadListener(new LoggerHolder());
                // Any Throwable from this init is logged and swallowed, so SDK initialization
                // below still runs after a failure.
                try {
                    ParamUtils.initTVideoMgr(ProxyDefaults.appContext, ProxyDefaults.platform, BeaconAdapter.getQIMEI());
                } catch (Throwable e) {
                    logging.Logger.error("SuperPlayerSDKMgr",
                            android.support.v4.media.PlayerChannelHelpers.i("innerInitTVideoMgr error, ").append(e.toString()).toString());
                }
                // The same log listener is shared by PlayerLogHolder and the player manager, so
                // both log through one sink.
                ProxyDefaults.LogListener listener = ProxyDefaults.logListener;
                PlayerLogHolder.logListener = listener;
                TPPlayerMgr.setOnLogListener(listener);

                // Uses the context, QIMEI and platform stored above, so those assignments must
                // stay ahead of this call.
                TPPlayerMgr.initSdk(ProxyDefaults.appContext, ProxyDefaults.qimei, ProxyDefaults.platform);
                TPPlayerMgr.setProxyEnable(true);
                TPPlayerMgr.setDebugEnable(false);
                TPDownloadProxyNative.getInstance().isNativeLoaded();
                CodecConfig codecConfig = CodecConfig.instance;
                // Codec reuse ends up enabled whatever its earlier value was.
                if (!codecConfig.reuseEnabled) {
                    codecConfig.reuseEnabled = true;
                }
                // Sets codec log level 2 and routes codec logs through CodecLogAdapter.
                CodecLog.logLevel = 2;
                Log.i("TMediaCodec.LogUtils", Assertions.stringPlus("set LogLevel:", Integer.valueOf(2)));
                CodecLogAdapter logSettings = new CodecLogAdapter();
                CodecLog.logger = logSettings;
                ConfigManager configManager = ConfigManager.instance;
                // Without an application context, neither the preferences nor the remote pull are
                // set up, but the config listener below is still assigned.
                if (ProxyDefaults.appContext != null) {
                    configManager.preferences = ProxyDefaults.appContext.getSharedPreferences("superPlayer-config", 0);
                    boolean isMainProcess;
                    try {
                        // The main process is the one whose name equals the package name; any
                        // error while checking counts as not main, which suppresses the remote
                        // request.
                        isMainProcess = ProxyDefaults.appContext.getPackageName().equals(Assertions.getCurrentProcessName(ProxyDefaults.appContext));
                    } catch (Throwable e) {
                        logging.Logger.error("b", e, "isMainProcess happen error.");
                        isMainProcess = false;
                    }
                    // Pull the remote config only from the main process, for a known platform, at most once per interval
                    int shouldRequest = 1;
                    int hasKey;
                    // The interval is in whole minutes since the stored last_request_time, and a
                    // missing time reads as 0. For example, a request 300 minutes ago gives 300 <
                    // 720 and is skipped, while a first run gives a huge interval and requests.
                    if (isMainProcess) {
                        // A platform with no entry in PlatformKeys.keys never triggers a remote
                        // request.
                        if (PlatformKeys.keys.get(ProxyDefaults.platform, null) == null) {
                            hasKey = 0;
                        } else {
                            hasKey = 1;
                        }
                        if (hasKey != 0) {
                            long intervalInMinute = (System.currentTimeMillis() - configManager.preferences.getLong("last_request_time", 0)) / 1000 / 60;
                            long requestIntervalInMinute = 720;
                            if (intervalInMinute < requestIntervalInMinute) {
                                str = android.support.v4.media.UpgradeChannelHelpers.n("Your app is not need to Request. currentIntervalInMinute：", intervalInMinute, ",    configRequestIntervalInMinute：").append(requestIntervalInMinute).toString();
                                logging.Logger.info("ConfigManager", str);
                                shouldRequest = 0;
                            }
                        }
                        else {
                            logging.Logger.info("ConfigManager", "Your app is not need to Request.");
                            shouldRequest = 0;
                        }
                    }
                    else {
                        logging.Logger.info("ConfigManager", "This process is not main, not request.");
                        shouldRequest = 0;
                    }
                    if (shouldRequest != 0) {
                        // The timestamp is saved before the request is sent, so a failed request
                        // still waits the full 720 minutes before the next attempt.
                        configManager.preferences.edit().putLong("last_request_time", System.currentTimeMillis()).apply();
                        logging.Logger.debug("ConfigManager", "PullConfigFromServer from rainbow.");
                        // Because hasKey was checked above, this lookup finds the platform's key
                        // here, and the "default" fallback is not reached.
                        str = PlatformKeys.keys.get(ProxyDefaults.platform,"default");
                        RainbowService rainbowService = new RainbowService();
                        RainbowCallback rainbowServiceConfig = new RainbowCallback(configManager);
                        // The callback holds the ConfigManager, so results from the remote config
                        // service are delivered back to the same instance whose preferences were
                        // updated.
                        rainbowService.request(str, rainbowServiceConfig);
                    }
                }
                // Assigned inside the once-per-process block, after the optional request has been
                // started.
                ConfigManager.instance.configListener = new ConfigListener();
            }
            context.getPackageName();
            // This string becomes PlaybackParams.detail and is passed to CKeyConfigParser as the
            // app key; it is not used anywhere else here.
            str = "c8My7xOgTEMWGfOrazMFNi8JoHzqVASs5jDtv2Zyc+5nAb9Phiy+b/nSYhqpSnmb+w9+LUe9xCDfgvUjtJ292vFcKQshZwwGBaBHbDlIZUqjJzHNbwhWikQGwB6yk1KYdUisacUFYpb5ldV7Xxg2H9HBPr8gPQs3BgsLVJhVxaR2s0XICLgLlMtAslmkcGbcP3v4Ug+qmOd+NeGHAWn00umuSCFGCd1wxKZXQAPqBfvQ+3f01UznuUnkXgKxySunPKkIQM7jjdBf9JKROUcoxDDh+h59ltFPdBg/u0iYLS2O0iQLE2hdhTnDfnYjdobGGZIkYiARMRF6hVPs83QGW22g7bpy7GtYVcRE5j6dsN+aCzyd3Rb4sjLDLpnXxP2ekiKWN8n6150toSJG+gvN5/o+VRTE6hvkECT84KRG6IonywwQ2Cxu6q73WkXVGdbcgLu6jm56BYtNJwWRkc1N9thzPSuCF2Wyz3ymm1CxuqZAVrc7J2QNuuoKknWUt4ji";
            PlaybackParams param = new PlaybackParams();
            // errorCode holds the same number used as ProxyDefaults.platform above and serves as
            // the key in ParamUtils.platformParams.
            param.errorCode = 5490303;
            param.message = "v5121";
            param.detail = str;
            // Register the CKey parameters once per platform
            if (ParamUtils.platformParams == null) {
                ParamUtils.platformParams = new SparseArray<>();
            }
            // A negative index means this key is not yet present, so registration and CKey startup
            // happen once per key, and later engines skip them.
            if (ParamUtils.platformParams.indexOfKey(param.errorCode) < 0) {
                ParamUtils.platformParams.put(param.errorCode, param);
                CKeyFacade facade = CKeyFacade.f();
                // Reads the static ParamUtils.appContext rather than this method's context, so it
                // relies on whatever that field holds by this point.
                Context ckeyContext = ParamUtils.appContext;
                String appKey = param.detail;
                // hasTasks is 1 when the CKey task registry already holds any task, and then no
                // new init thread is started.
                int hasTasks = CKeyTaskRegistry.getInstance().tasks.size() > 0 ? 1 : 0;
                CKeyConfig ckeyConfig = CKeyConfigParser.getInstance().parse(ckeyContext, appKey);
                // Initialization starts only when parsing returns a config and no tasks exist, and
                // it runs on a new thread so engine setup does not wait for it.
                if (ckeyConfig != null && hasTasks == 0) {
                    new Thread(new CKeyInitRunnable(facade, ckeyConfig)).start();
                }
            }
        }

        // The share handler gets its own messenger wrapper for calls back to Dart, and it serves
        // the single shareContentItem channel.
        MessengerHolder messengerHolder = new MessengerHolder(binaryMessenger);
        ShareHandler shareHandler = new ShareHandler(messengerHolder);
        channel = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.SVShareServiceNativeApi.shareContentItem", ShareDataCodec2.instance);
        channel.setMessageHandler(new CallbackAdapter(shareHandler, 7));

        VideoUploadApi.MessengerHolder messageMessenger = new VideoUploadApi.MessengerHolder(binaryMessenger);
        // One upload manager serves all eight upload channels below, and its core supplies the
        // delegate and task manager wired in next.
        VideoUploadManager videoUploadManager = new VideoUploadManager(AppContextProvider.getContext(), messageMessenger);
        LoggerHolder loggerHolder = new LoggerHolder(null);
        UploadServiceHolder uploadServiceHolder = videoUploadManager.core;
        // The upload logger is set globally before the result listener and task loading, so log
        // output from those steps goes through it.
        UploadLogConfig.logger = loggerHolder;
        HwSdkDelegate hwSdkDelegate = uploadServiceHolder.delegate;
        ConfigCenter.resultListener = new TaskResultAdapter(hwSdkDelegate, loggerHolder);
        AppCacheHolder appCacheHolder = new AppCacheHolder();
        UploadTaskManager uploadTaskManager = videoUploadManager.core.manager;
        // The executor is assigned before ensureTasksLoaded runs, so loading already sees an
        // AppCacheHolder executor.
        uploadTaskManager.executor = appCacheHolder;
        uploadTaskManager.ensureTasksLoaded();
        // The same handler classes serve several upload methods, each paired with a different
        // integer, so the class and integer together decide which handler serves each method.
        channel = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.VideoUploadServiceApi.init", VideoUploadApi.UploadRequestCodec.INSTANCE);
        channel.setMessageHandler(new InitCancelHandler(videoUploadManager,0));
        channel = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.VideoUploadServiceApi.setProgressTimeout", VideoUploadApi.UploadRequestCodec.INSTANCE);
        channel.setMessageHandler(new TimeoutQueryHandler(videoUploadManager,0));
        channel = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.VideoUploadServiceApi.startTask", VideoUploadApi.UploadRequestCodec.INSTANCE);
        channel.setMessageHandler(new StartQueryHandler(videoUploadManager,0));
        channel = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.VideoUploadServiceApi.stopTask", VideoUploadApi.UploadRequestCodec.INSTANCE);
        channel.setMessageHandler(new DispatchAdapter(videoUploadManager,10));
        channel = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.VideoUploadServiceApi.resumeTask", VideoUploadApi.UploadRequestCodec.INSTANCE);
        channel.setMessageHandler(new MessageAdapter(videoUploadManager,9));
        channel = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.VideoUploadServiceApi.cancelTask", VideoUploadApi.UploadRequestCodec.INSTANCE);
        channel.setMessageHandler(new InitCancelHandler(videoUploadManager,1));
        channel = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.VideoUploadServiceApi.query", VideoUploadApi.UploadRequestCodec.INSTANCE);
        channel.setMessageHandler(new TimeoutQueryHandler(videoUploadManager,1));
        channel = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.VideoUploadServiceApi.queryByGroup", VideoUploadApi.UploadRequestCodec.INSTANCE);
        channel.setMessageHandler(new StartQueryHandler(videoUploadManager,1));

        // The application becomes the fallback target for tab service handlers before the tab API
        // is bound to this messenger.
        FallbackDelegate.getInstance().target = application;
        TabServiceApi.setUp(binaryMessenger, TabServiceHost.getInstance());
        // The Unity plugin is initialized with the main activity class on every engine creation.
        SvFlutterUnityPlugin.Companion.init(SVMainActivity.class);
    }

    /**
     * Ignored: nothing is torn down when an engine goes.
     */
    @Override
    public void onEngineDestroyed(int engineId) { }
}
