/*
 * Daemon-side singleton that owns token refresh for each login platform. Once WXAccountFactory
 * host and context are set, init registers bundle handlers under action ids 0, 1, 3, 5, 6 and 7.
 * It also registers the QQ and WX login handlers under login types 0 and 1, and arms an
 * AlarmManager broadcast for each login handler. refreshReceiver handles those broadcasts by
 * refreshing the matching account and notifying LoginCenter. Replies are returned as bundles from
 * the build methods, while pushed messages go through notifyListeners to every ConfigReader
 * registered by process id. Fields such as handler, context and alarmManager are set only by a
 * successful init, which ensureInitialized retries.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;
import android.os.RemoteException;
import android.text.TextUtils;

import com.tencent.qqlive.modules.vb.unicmd.impl.DebugConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import config.HostConfig;
import config.QQConfig;
import config.WXConfig;
import util.NetworkDnsAdapter;

/**
 * LoginDaemon 实际实现
 * <p>
 * 负责维护登录 token 生命周期的后台调度：初始化各平台 {@link LoginHandler}、调度刷新、处理进程回调以及状态上报。
 * </p>
 */
public final class LoginDaemonImpl implements LoginListener {
    static final String TAG = "LoginDaemonImpl";

    /**
     * Maps an action id to the BundleParser that answers it. It is filled once, on the first init
     * that gets past the null checks.
     */
    public final Map<Integer, BundleParser> handlersByType = new ConcurrentHashMap<>();
    /**
     * Maps a process id to that process's remote callback. MessageRunnable removes callbacks whose
     * process has died.
     */
    public final InterfaceCache<ConfigReader> listeners = new InterfaceCache<>();
    public PowerManager.WakeLock wakeLock;
    public Context context;
    public Handler handler;
    public AlarmManager alarmManager;
    /**
     * Maps a timer action to its armed PendingIntent, so a reschedule or cancel can drop the
     * previous alarm first.
     */
    public final Map<String, PendingIntent> pendingIntents = new ConcurrentHashMap<>(8);
    /**
     * Maps a login type to its platform LoginHandler. Filled by registerTokenRefresher.
     */
    public final NetworkDnsAdapter loginHandlers = new NetworkDnsAdapter(4);
    public volatile boolean initialized = false;
    /**
     * Set in init to the package name plus ".LoginWakeLock".
     */
    public static String wakeLockTag = "";

    public static volatile LoginDaemonImpl INSTANCE = null;

    /**
     * Delivers one message to every registered callback, on the worker thread.
     */
    public class MessageRunnable implements Runnable {
        public final int msgId;
        public final Bundle bundle;

        public MessageRunnable(int msgId, Bundle bundle) {
            this.msgId = msgId;
            this.bundle = bundle;
        }

        @Override
        public void run() {
            QQAccountInfoFactory.logInfo(TAG, "MessageRunnable run, msgId=" + msgId + " callBack size: " + listeners.cache.size() + ", bundle=" + bundle);
            Iterator<Map.Entry<String, ConfigReader>> iterator = listeners.cache.entrySet().iterator();
            while (iterator.hasNext()) {
                try {
                    Map.Entry<String, ConfigReader> entry = iterator.next();
                    if (entry == null || entry.getValue() == null) {
                        continue;
                    }
                    ConfigReader callback = entry.getValue();
                    boolean ok;
                    try {
                        QQAccountInfoFactory.logDebug(TAG, "MessageRunnable run, msgId=" + msgId + " " + callback);
                        callback.onDaemonMessage(msgId, bundle);
                        ok = true;
                    } catch (DeadObjectException e) {
                        ok = false;
                        QQAccountInfoFactory.logError(TAG, "MessageRunnable run, msgId=" + msgId + " " + e);
                    } catch (RemoteException e) {
                        ok = true;
                        QQAccountInfoFactory.logError(TAG, "MessageRunnable run, msgId=" + msgId + " " + e);
                    }
                    if (!ok) {
                        // The ConcurrentHashMap entry iterator supports removal during iteration,
                        // and registerListener may add entries meanwhile without breaking the
                        // loop.
                        iterator.remove();
                    }
                } catch (Exception e) {
                    QQAccountInfoFactory.logError("RemoteCallbackMgr", "startNotify " + e);
                }
            }
        }
    }

    public static LoginDaemonImpl getInstance() {
        // Double-checked locking. It relies on INSTANCE being volatile, so a fully built instance
        // is seen by other threads.
        if (INSTANCE == null) {
            synchronized (LoginDaemonImpl.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LoginDaemonImpl();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Retries init, which quietly does nothing until WXAccountFactory.host and context are set; callers
     * must check the returned flag.
     */
    public boolean ensureInitialized() {
        if (!initialized) {
            init();
        }
        return initialized;
    }

    public LoginDaemonImpl() {
        // Can leave the instance uninitialized when the factory fields are not set yet.
        // ensureInitialized retries later.
        init();
    }

    public void init() {
        QQAccountInfoFactory.logDebug(TAG, "init:" + initialized);
        if (initialized) {
            return;
        }
        LoginMarker config = WXAccountFactory.host;
        Context appContext = WXAccountFactory.context;
        if (config == null || appContext == null) {
            QQAccountInfoFactory.logDebug(TAG, "init config or context is null");
            return;
        }
        context = appContext;
        // Skips re-registering the action handlers if an earlier pass already filled the map.
        if (handlersByType.isEmpty()) {
            registerHandler(3, new RefreshRequestHandler(this));
            registerHandler(1, new LogoutRequestHandler(this));
            registerHandler(0, new PrepareTokenRequestHandler(this));
            registerHandler(5, new LocalAccountLoginHandler(this));
            registerHandler(6, new RefreshTokenHandler(this, 6));
            registerHandler(7, new RefreshTokenHandler(this, 7));
        }
        HostConfig hostConfig = (HostConfig) config;
        registerTokenRefresher(new QQLoginRequestHandler(context, new QQConfig(hostConfig)), 0);
        registerTokenRefresher(new WXLoginRequestHandler(context, new WXConfig(hostConfig)), 1);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        wakeLockTag = context.getPackageName() + ".LoginWakeLock";
        IntentFilter intentFilter = new IntentFilter();
        // The receiver listens for each login handler's timer action and is registered only if at
        // least one handler exists.
        ArrayList<LoginHandler> tokenRefreshers = (ArrayList<LoginHandler>) loginHandlers.getAll();
        if (!tokenRefreshers.isEmpty()) {
            for (LoginHandler provider : tokenRefreshers) {
                intentFilter.addAction(provider.getTimerId());
            }
            try {
                context.registerReceiver(refreshReceiver, intentFilter);
            } catch (Exception e) {
                QQAccountInfoFactory.logException(TAG, e);
            }
        }
        // A dedicated worker thread runs MessageRunnable deliveries. It is created once, because a
        // second init returns early after initialized is set.
        HandlerThread worker = new HandlerThread(TAG);
        worker.start();
        handler = new Handler(worker.getLooper());
        ArrayList<LoginHandler> providers = (ArrayList<LoginHandler>) loginHandlers.getAll();
        if (!providers.isEmpty()) {
            for (LoginHandler provider : providers) {
                // Arms the first refresh alarm for every platform with force true and refresh type
                // 0. Accounts that are not logged in are skipped inside scheduleRefresh.
                scheduleRefresh(provider.getLoginType(), true, 0);
            }
        }
        // Set only after the handler exists, so any code that passes ensureInitialized can post to
        // it.
        initialized = true;
        LoginDaemonClient client = LoginCenter.getInstance().daemonClient;
        // Registers this process's own client callback, so an in-process LoginDaemonClient also
        // receives daemon messages.
        registerListener(LoginDaemonClient.processId, client == null ? null : client.daemonCallback);
        refreshAll();
    }

    public void registerHandler(int actionId, BundleParser parser) {
        handlersByType.put(actionId, parser);
    }

    public void registerListener(String processId, ConfigReader daemonCallback) {
        QQAccountInfoFactory.logDebug(TAG, "registerListener: processName " + processId + " " + daemonCallback);
        if (daemonCallback == null) {
            return;
        }
        listeners.cache.put(processId, daemonCallback);
    }

    private void registerTokenRefresher(LoginHandler platformHandler, int loginType) {
        // The daemon becomes the handler's LoginListener before the handler is reachable through
        // the map.
        platformHandler.setListener(this);
        loginHandlers.map.put(loginType, platformHandler);
    }

    /**
     * On start, refreshes each account that is logged in and not overdue with reason 2, then
     * reports the result code to LoginCenter.
     */
    private void refreshAll() {
        QQAccountInfoFactory.logDebug(TAG, "checkRefresh");
        ArrayList<LoginHandler> providers = (ArrayList<LoginHandler>) loginHandlers.getAll();
        if (providers.isEmpty()) {
            return;
        }
        for (LoginHandler provider : providers) {
            VBLoginAccountInfo account = LoginCenter.getInstance().accountStore.getAccount(provider.getLoginType());
            if (LoginTokenBuilder.isLoggedIn(account) && !account.isOverdue()) {
                int ret = provider.refresh(account, 2);
                DebugConfig.reportRefresh(provider.getLoginType(), 2);
                LoginCenter.getInstance().notifyStateChanged(provider.getLoginType(), ret, null, -1);
            } else {
                QQAccountInfoFactory.logInfo(TAG, "checkRefresh , account not login or overdue:" + account);
            }
        }
    }

    /**
     * Returns 0 without arming anything when no handler exists, the account is missing, logged out
     * or overdue, or refreshType is 6. A non-positive value from the handler is returned
     * unchanged. A positive value is passed to AlarmManager.set with RTC, whose second argument is
     * an absolute wall-clock time in milliseconds.
     */
    public long scheduleRefresh(int loginType, boolean force, int refreshType) {
        QQAccountInfoFactory.logDebug(TAG, "scheduleRefresh, type :" + loginType + " restart:" + force);
        LoginHandler provider = loginHandlers.get(loginType);
        if (provider == null) {
            return 0;
        }
        VBLoginAccountInfo account = LoginCenter.getInstance().accountStore.getAccount(loginType);
        if (account == null || !account.isLogin() || account.isOverdue()) {
            QQAccountInfoFactory.logDebug(TAG, "scheduleRefresh failed, account is null or not login or overdue");
            return 0;
        }
        if (refreshType == 6) {
            return 0;
        }
        long delay = provider.scheduleRefresh(account, force, refreshType);
        if (delay <= 0) {
            return delay;
        }
        String action = provider.getTimerId();
        if (!TextUtils.isEmpty(action) && delay > 0) {
            // Only one alarm per action is kept. The previous one is cancelled before the new
            // intent is built.
            PendingIntent oldIntent = pendingIntents.remove(action);
            if (oldIntent != null && alarmManager != null) {
                alarmManager.cancel(oldIntent);
            }
            Intent intent = new Intent(action);
            int pendingIntentFlag = PendingIntent.FLAG_UPDATE_CURRENT;
            // FLAG_IMMUTABLE is added only above API level 23.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                pendingIntentFlag |= PendingIntent.FLAG_IMMUTABLE;
            }
            // Every alarm uses request code 1, so the intent action alone tells the PendingIntents
            // apart.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intent, pendingIntentFlag);
            if (alarmManager == null) {
                alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            }
            try {
                if (alarmManager != null) {
                    alarmManager.set(AlarmManager.RTC, delay, pendingIntent);
                } else {
                    // With no AlarmManager, an event is reported. The intent is still stored so a
                    // later cancel can find it.
                    DebugConfig.reportEvent("LoginModule", "1", "EventType", "19");
                }
                pendingIntents.put(action, pendingIntent);
            } catch (IllegalStateException e) {
                QQAccountInfoFactory.logException(TAG, e);
            }
        } else {
            QQAccountInfoFactory.logError(TAG, "setAlarm error, action:" + action + " runtime:" + delay);
        }
        return delay;
    }

    /**
     * Only 0 counts as success.
     */
    public boolean isSuccessCode(int errCode) {
        return errCode == 0;
    }

    /**
     * Same as buildResultBundle plus a login_mode entry. The account travels as marshalled bytes
     * under "account" and is left out when null.
     */
    public Bundle buildAccountBundle(int loginType, int loginMode, int invokeId, int errorCode, String errorMessage, VBLoginAccountInfo account) {
        Bundle bundle = new Bundle();
        bundle.putInt("error_code", errorCode);
        bundle.putInt("invoke_id", invokeId);
        bundle.putInt("login_type", loginType);
        bundle.putInt("login_mode", loginMode);
        bundle.putString("error_message", errorMessage);
        if (account != null) {
            byte[] bytes = LoginTokenBuilder.marshallParcelable(account);
            bundle.putByteArray("account", bytes);
        }
        return bundle;
    }

    /**
     * An error reply has no account. Callers pass invoke id -1, which the client callbacks treat
     * as failure.
     */
    public Bundle buildErrorBundle(int loginType, int invokeId, int errorCode, String errorMessage) {
        return buildResultBundle(loginType, invokeId, errorCode, errorMessage, null);
    }

    public Bundle buildResultBundle(int loginType, int invokeId, int errorCode, String errorMessage, VBLoginAccountInfo account) {
        Bundle bundle = new Bundle();
        bundle.putInt("error_code", errorCode);
        bundle.putInt("invoke_id", invokeId);
        bundle.putInt("login_type", loginType);
        bundle.putString("error_message", errorMessage);
        if (account != null) {
            byte[] bytes = LoginTokenBuilder.marshallParcelable(account);
            bundle.putByteArray("account", bytes);
        }
        return bundle;
    }

    /**
     * Returns null when the handler reports -1. For example, a logout whose handler returns -1
     * answers with no bundle at all, rather than an error bundle.
     */
    public Bundle buildInvokeBundle(int invokeId) {
        if (invokeId == -1) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("invoke_id", invokeId);
        return bundle;
    }

    public void notifyListeners(int msgId, Bundle data) {
        // Posting to the worker keeps remote callbacks off the caller's thread and delivers
        // messages in the order they were sent.
        handler.post(new MessageRunnable(msgId, data));
    }

    public void cancelScheduledRefresh(LoginHandler provider) {
        if (provider == null) {
            return;
        }
        // Stops the handler's own schedule as well as the system alarm, so neither timer fires
        // again.
        provider.cancelScheduleRefresh();
        String action = provider.getTimerId();
        PendingIntent intent = pendingIntents.remove(action);
        if (intent != null && alarmManager != null) {
            alarmManager.cancel(intent);
        }
    }

    public final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        // One partial wake lock is created lazily and kept in the wakeLock field for later
        // broadcasts.
        private PowerManager.WakeLock getWakeLock(Context context) {
            if (wakeLock == null) {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, wakeLockTag);
            }
            return wakeLock;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            QQAccountInfoFactory.logInfo(TAG, "receive broadcast:" + intent);
            if (!ensureInitialized()) {
                return;
            }
            ArrayList<LoginHandler> providers = (ArrayList<LoginHandler>) loginHandlers.getAll();
            for (LoginHandler provider : providers) {
                // Matches the broadcast to its handler by timer action, then stops at the first
                // match.
                if (provider.getTimerId().equals(intent.getAction())) {
                    // The fired alarm is cleared before refreshing, so its stale PendingIntent is
                    // no longer tracked.
                    cancelScheduledRefresh(provider);
                    int loginType = provider.getLoginType();
                    QQAccountInfoFactory.logInfo(TAG, "AUTO_REFRESH_TOKEN:" + loginType);
                    VBLoginAccountInfo account = LoginCenter.getInstance().accountStore.getAccount(loginType);
                    int ret = provider.refresh(account, 2);
                    DebugConfig.reportRefresh(loginType, 2);
                    LoginCenter.getInstance().notifyStateChanged(loginType, ret, null, -1);
                    try {
                        PowerManager.WakeLock wakeLock = getWakeLock(context);
                        // With reference counting off, release-then-acquire restarts a single
                        // 12-second hold instead of stacking holds across broadcasts.
                        wakeLock.setReferenceCounted(false);
                        if (wakeLock.isHeld()) {
                            wakeLock.release();
                        }
                        wakeLock.acquire(12000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    };
}
