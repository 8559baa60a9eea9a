/*
 * Coordinates login, logout and token refresh for login types 0 and 1 by sending Bundles tagged
 * with the type to a daemon client, then reacting to the daemon's numbered replies. Each public
 * request checks initialization and the type, takes a session id from a shared atomic counter,
 * builds a bundle with createLoginBundle, and calls daemonClient.invokeAsync with a command number
 * and a callback. Replies enter through onDaemonInvoke, which runs the BundleParser registered for
 * that message number. Result parsers decode the account from a Parcel, store it in accountStore
 * and notify through loginNotifier, whose handler runs posted task objects; localAccountCache's
 * list is pruned, reordered and persisted to AppCacheHolder. The constructor calls init, which
 * needs WXAccountFactory.host and context; until init succeeds, isNotInitialized makes most entry
 * points return -1, false or null.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqlive.modules.vb.unicmd.impl.DebugConfig;
import com.tencent.raft.raftannotation.utils.Utils;
import com.tencent.spp_rpc.bazel.CurLoginToken;
import com.tencent.spp_rpc.bazel.RefreshSource;
import com.tencent.spp_rpc.bazel.RefreshTokenRequest;
import com.tencent.spp_rpc.bazel.RefreshTokenResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import callback.DaemonHandler;
import cache.AppCacheHolder;

/**
 * Acts as the daemon listener of daemonClient, wired in init, and as the listener of accountStore,
 * wired in the constructor.
 */
public class LoginCenter implements LoginDaemonClient.DaemonListener, LoginStateObserver {
    /**
     * Keeps the current account for each login type; registerAccountHandlers installs its holders
     * for types 0 and 1, and every result parser writes into it through setAccount.
     */
    @NonNull
    public final LoginAccountManager accountStore = new LoginAccountManager();
    /**
     * Its handler runs every posted notification task; hasListener(loginType, sessionId) decides
     * whether the per-session tasks are posted at all.
     */
    @NonNull
    public final ListenerManager loginNotifier = new ListenerManager(); // 事件通知器

    /**
     * Weak, so holding it does not keep a closed screen alive; the cancel and prepare-finish
     * parsers finish this activity for login type 1.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Null until init succeeds; the guarded request methods only reach invokeAsync after
     * isNotInitialized has returned false.
     */
    public LoginDaemonClient daemonClient;
    /**
     * Maps daemon message numbers 0 to 10 to their parsers; onDaemonInvoke silently ignores a
     * number with no entry.
     */
    public final Map<Integer, BundleParser> daemonHandlers = new ConcurrentHashMap<>();
    /**
     * Holds the remembered local accounts, newest login first, and mirrors them to AppCacheHolder
     * under "vb_loginservice_local_account_info_list".
     */
    @NonNull
    public final LocalAccountCacheManager localAccountCache = new LocalAccountCacheManager();
    /**
     * Static, so ids stay unique across the process; incrementAndGet makes the first id 1, so the
     * -1 failure value never matches a real session.
     */
    public static final AtomicLong sessionCounter = new AtomicLong(0L);
    /**
     * Volatile so the double-checked lock in getInstance never sees a half-built instance.
     */
    public static volatile LoginCenter instance;
    /**
     * Set only at the end of a successful init; guards re-entry and every isNotInitialized check.
     */
    public boolean initialized = false;

    /**
     * init may return early and leave the instance uninitialized; the accountStore listener is
     * wired either way.
     */
    public LoginCenter() {
        init();
        accountStore.listener = this;
    }

    /**
     * Double-checked locking creates one shared instance; it is never replaced, so if the
     * constructor's init failed, a caller must call init() again later.
     */
    public static LoginCenter getInstance() {
        if (instance == null) {
            synchronized (LoginCenter.class) {
                if (instance == null) {
                    instance = new LoginCenter();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized and idempotent: a repeat call after success returns at once, and a call after
     * an early return retries the whole setup.
     */
    public synchronized void init() {
        if (initialized) {
            return;
        }
        boolean configLoaded;
        // Config is considered loaded only when WXAccountFactory.host is set; without it nothing
        // is registered and initialized stays false.
        if (WXAccountFactory.host == null) {
            QQAccountInfoFactory.logError("VBLoginCenter", "config is null");
            configLoaded = false;
        } else {
            configLoaded = true;
        }
        if (!configLoaded) {
            return;
        }
        // A missing context aborts before any registration, so a later init call still starts from
        // an empty handler map.
        if (WXAccountFactory.context == null) {
            QQAccountInfoFactory.logError("VBLoginCenter", "context is null");
            return;
        }
        // Parsers and account holders are registered before daemonClient is created and wired to
        // this listener.
        registerDaemonHandlers();
        registerAccountHandlers(WXAccountFactory.host);
        (daemonClient = new LoginDaemonClient()).daemonListener = this;
        // Set last, so every earlier exit leaves the center reporting itself as not initialized.
        initialized = true;
        QQAccountInfoFactory.logInfo("VBLoginCenter", "LoginCenter init:" + WXAccountFactory.host);
    }

    /**
     * Installs account holders for type 0 and type 1, each built with AccountInfoFactory.forType
     * and the manager's data store; put replaces any holder already under the same key.
     */
    public final void registerAccountHandlers(LoginMarker config) {
        LoginAccountManager manager = accountStore;
        AccountFactory<?> creator = AccountInfoFactory.forType(0);
        // Both account types load from the manager's one data store.
        manager.accountHolders.put(0, new LoginAccountManager.AccountHolder(0, creator, manager.dataStore));
        LoginAccountManager manager1 = accountStore;
        AccountFactory<?> creator1 = AccountInfoFactory.forType(1);
        manager1.accountHolders.put(1, new LoginAccountManager.AccountHolder(1, creator1, manager1.dataStore));
    }

    /**
     * Remembers the activity weakly, then hands the intent to the handler at key 1 of
     * LoginDaemonImpl, but only when that daemon initializes and the handler is a
     * WXLoginRequestHandler.
     */
    public void setActivity(final Activity activity, Intent intent) {
        if (isNotInitialized()) {
            return;
        }
        this.activityRef = new WeakReference<>(activity);
        LoginDaemonImpl daemon = LoginDaemonImpl.getInstance();
        if (daemon.ensureInitialized()) {
            LoginHandler handler = daemon.loginHandlers.get(1);
            if (handler instanceof WXLoginRequestHandler) {
                ((WXLoginRequestHandler) handler).handleIntent(daemon.context, intent);
            }
        }
    }

    /**
     * Returns the new session id, or -1 when not initialized or the type is -1. Only loginMode 1
     * selects QR code login; for example type 1 with mode 1 sends command 0 with login_type 1 and
     * use_qr_code true.
     */
    public long startLogin(int loginType, int loginMode, boolean requestWay, @Nullable final LoginCallback listener) {
        if (isNotInitialized()) {
            return -1L;
        }
        if (isInvalidLoginType(loginType)) {
            return -1L;
        }
        // Saved before the daemon call, so even a login that later fails becomes the value
        // getAccountLastLoginType returns.
        AppCacheHolder.putString("vb_loginservice_local_last_login_type", String.valueOf(loginType));
        final long sessionId = LoginCenter.nextSessionId();
        QQAccountInfoFactory.logInfo("VBLoginCenter", android.support.v4.media.PlayerChannelHelpers.j("login, type:", loginType, " useQrCode:", loginMode, " sessionId:").append(sessionId).toString());
        // 取消失效时间后拉起登陆
        loginNotifier.cancelExpiry(loginType);
        boolean useQrCode = loginMode == 1;
        Bundle bundle = createLoginBundle(loginType);
        bundle.putBoolean("use_qr_code", useQrCode);
        bundle.putBoolean("request_way", requestWay);
        // Results come back both through LoginInfoCallback and through the numbered parsers, such
        // as 0, 1, 2 and 5, keyed by invoke id.
        daemonClient.invokeAsync(0, bundle, new LoginInfoCallback(this, listener, sessionId, loginType, useQrCode));
        DebugConfig.reportEvent("LoginModule", "1", "EventType", "1", "LoginType", DebugConfig.getLoginTypeName(loginType), "LoginMode", String.valueOf(loginMode));
        return sessionId;
    }

    /**
     * Sends command 1 only for an account that is logged in; otherwise it posts a "not login"
     * result with code 1 and still returns the fresh session id.
     */
    public long logout(int loginType, @Nullable TaskListener listener) {
        if (isNotInitialized()) {
            return -1L;
        }
        if (isInvalidLoginType(loginType)) {
            return -1L;
        }
        final long sessionId = LoginCenter.nextSessionId();
        QQAccountInfoFactory.logInfo("VBLoginCenter", "logout, type:" + loginType + " sessionId:" + sessionId);
        if (!isLoggedIn(loginType)) {
            loginNotifier.postInternal(listener, sessionId, loginType, -1, false, 1, "not login");
            return sessionId;
        }
        Bundle bundle = createLoginBundle(loginType);
        daemonClient.invokeAsync(1, bundle, new TaskLoginCallback(this, listener, sessionId, loginType));
        DebugConfig.reportEvent("LoginModule", "1", "EventType", "6", "LoginType", DebugConfig.getLoginTypeName(loginType));
        return sessionId;
    }

    /**
     * Sends command 3 with renew_type set to loginSource; like logout, a type that is not logged
     * in gets a "not login" notice instead of a daemon call.
     */
    public long refresh(int loginType, int loginSource, @Nullable LoginEventListener listener) {
        if (isNotInitialized()) {
            return -1L;
        }
        if (isInvalidLoginType(loginType)) {
            return -1L;
        }
        final long sessionId = LoginCenter.nextSessionId();
        QQAccountInfoFactory.logInfo("VBLoginCenter", "refresh, type:" + loginType + " sessionId:" + sessionId);
        if (!isLoggedIn(loginType)) {
            loginNotifier.postListener(listener, sessionId, loginType, -1, false, 1, "not login");
            return sessionId;
        }
        // Reported before the bundle is built, so only refreshes that pass the login check are
        // counted.
        DebugConfig.reportRefresh(loginType, loginSource);
        Bundle bundle = createLoginBundle(loginType);
        bundle.putInt("renew_type", loginSource);
        daemonClient.invokeAsync(3, bundle, new ListenerCallback(this, listener, sessionId, loginType));
        return sessionId;
    }

    /**
     * Works only when WXAccountFactory.isDebugEnabled is true. The overdue check runs before the
     * init check, so an overdue account gets both code-18 notifications and -1 even on an
     * uninitialized center.
     */
    public long loginWithLocalAccountInfo(@Nullable final VBLocalAccountInfo accountInfo, @Nullable LoginCallback listener) {
        if (!WXAccountFactory.isDebugEnabled()) {
            return -1L;
        }
        if (accountInfo != null && accountInfo.isOverdue()) {
            loginNotifier.postFailure(listener, accountInfo.getLoginType(), -1, 18, "", null);
            loginNotifier.postSuccess(listener, -1L, accountInfo.getLoginType(), 2, 18, "", null, true);
            return -1L;
        }
        if (isNotInitialized()) {
            return -1L;
        }
        // A null account is rejected here, after the overdue check, which is why that check tests
        // for null itself.
        if (accountInfo == null || isInvalidLoginType(accountInfo.getLoginType())) {
            return -1L;
        }
        final long sessionId = LoginCenter.nextSessionId();
        QQAccountInfoFactory.logInfo("VBLoginCenter", android.support.v4.media.PlayerChannelHelpers.i("loginWithLocalAccountInfo, type:").append(accountInfo.getLoginType()).append(" sessionId:").append(sessionId).toString());
        final int loginType = accountInfo.getLoginType();
        loginNotifier.cancelExpiry(loginType);
        // 通知外层登录开始
        loginNotifier.handler.post(new LoginStartTask(listener, accountInfo.getLoginType(), 0));
        // The bundle's type comes from the wrapped login account, and the account travels as
        // marshalled Parcel bytes under "account" with command 5.
        VBLoginAccountInfo curLoginInfo = accountInfo.getLoginAccountInfo();
        Bundle bundle = createLoginBundle(curLoginInfo.getLoginType());
        bundle.putByteArray("account", LoginTokenBuilder.marshallParcelable(curLoginInfo));
        daemonClient.invokeAsync(5, bundle, new AccountLoginCallback(this, listener, sessionId, curLoginInfo));
        DebugConfig.reportEvent("LoginModule", "1", "EventType", "15", "LoginType", DebugConfig.getLoginTypeName(accountInfo.getLoginType()), "LoginMode", String.valueOf(2));
        return sessionId;
    }

    /**
     * Debug-only: sends command 6 with no callback for each cached account that is non-null and
     * not overdue.
     */
    public void refreshCachedLoginAccountInfo() {
        if (!WXAccountFactory.isDebugEnabled()) {
            return;
        }
        LocalAccountCacheManager cache = localAccountCache;
        // Iterates a copy, so changes to cache.accountList during the loop cannot disturb the
        // iteration.
        ArrayList<VBLocalAccountInfo> accountInfoList = new ArrayList<>(cache.accountList);
        if (Utils.isEmpty(accountInfoList)) {
            return;
        }
        DebugConfig.reportEvent("LoginModule", "1", "EventType", "17", "Source", String.valueOf(accountInfoList.size()));
        for (VBLocalAccountInfo accountInfo : accountInfoList) {
            if (accountInfo == null || accountInfo.isOverdue()) {
                continue;
            }
            Bundle bundle = createLoginBundle(accountInfo.getLoginType());
            bundle.putByteArray("account", LoginTokenBuilder.marshallParcelable(accountInfo.getLoginAccountInfo()));
            daemonClient.invokeAsync(6, bundle, null);
        }
    }

    /**
     * Reads the type saved by startLogin; the default "-1" parses to -1 when no login has been
     * started. A stored value that is not an integer would make parseInt throw.
     */
    public int getAccountLastLoginType() {
        return Integer.parseInt(AppCacheHolder.getString("vb_loginservice_local_last_login_type", String.valueOf(-1)));
    }

    /**
     * True only when initialized, the type is not -1, and the stored account exists and reports
     * isLogin.
     */
    public boolean isLoggedIn(int loginType) {
        if (isNotInitialized()) {
            return false;
        }
        if (isInvalidLoginType(loginType)) {
            return false;
        }
        final AccountInfo info = accountStore.getAccount(loginType);
        boolean isLoggedIn = info != null && info.isLogin();
        return isLoggedIn;
    }

    /**
     * Returns whatever accountStore holds for the type, which may be null or a logged-out account.
     */
    public AccountInfo getAccountInfo(final int loginType) {
        if (isNotInitialized()) {
            return null;
        }
        if (isInvalidLoginType(loginType)) {
            return null;
        }
        return accountStore.getAccount(loginType);
    }

    /**
     * Returns null unless the type is logged in, its account is not overdue and the token list is
     * non-empty. Type 0 uses QQ tokens, type 1 uses WX tokens, and any other type yields no
     * request.
     */
    public RefreshTokenRequest buildRefreshTokenRequest(int loginType) {
        if (!isLoggedIn(loginType)) {
            return null;
        }
        VBLoginAccountInfo info = accountStore.getAccount(loginType);
        if (info != null && !info.isOverdue()) {
            ArrayList<CurLoginToken> tokens;
            if (loginType != 0) {
                if (loginType != 1) {
                    tokens = null;
                } else {
                    tokens = LoginTokenBuilder.buildWxTokens(info);
                }
            } else {
                tokens = LoginTokenBuilder.buildQqTokens(info);
            }
            if (tokens != null && !tokens.isEmpty()) {
                // The flags are read from WXAccountFactory on each build, so a config change
                // applies to the next request.
                return new RefreshTokenRequest.Builder().login_token(tokens).use_video_server_token(WXAccountFactory.isWxEnabled())
                        .dispatchPriority(0).user_quick_login(WXAccountFactory.isDebugEnabled()).source(RefreshSource.SOURCE_NORMAL).build();
            }
            return null;
        }
        QQAccountInfoFactory.logInfo("VBLoginCenter", "userAccount.isOverdue()");
        return null;
    }

    /**
     * Drops responses that are null, lack a video token, or arrive for a type that is not logged
     * in; a match sends command 7 with the whole response serialized under "refresh_token".
     */
    public void onRefreshTokenResponse(int loginType, RefreshTokenResponse response) {
        if (response != null && response.video_token != null && isLoggedIn(loginType)) {
            VBLoginAccountInfo info = accountStore.getAccount(loginType);
            if (info == null) {
                return;
            }
            Long videoUserId = response.video_token.video_userid;
            // 仅当返回的 video userid 与当前账号一致时才同步刷新结果
            if (videoUserId != null && videoUserId >= 0L
                    && response.video_token.video_userid.longValue() == info.getVideoUserId()) {
                DebugConfig.reportEvent("LoginModule", "1", "EventType", "20", "LoginType",
                        DebugConfig.getLoginTypeName(loginType));
                Bundle bundle = createLoginBundle(loginType);
                bundle.putSerializable("refresh_token", response);
                daemonClient.invokeAsync(7, bundle, DaemonHandler.INSTANCE);
            }
        }
    }

    /**
     * Reports event 18 before pruning, even when nothing is removed.
     */
    public void removeExpiredLocalAccounts(final int loginType) {
        DebugConfig.reportEvent("LoginModule", "1", "EventType", "18");
        LocalAccountCacheManager cache = localAccountCache;
        // isExpired decides removal for each entry, given this loginType. The pruned list is
        // then written back to app storage in full. (The list's iterators cannot remove.)
        cache.accountList.removeIf(info -> info.isExpired(loginType));
        AppCacheHolder.put("vb_loginservice_local_account_info_list", new LocalAccountCacheManager.CacheBean(cache.accountList));
    }

    /**
     * Runs the parser registered for the daemon message number; calls before init are dropped, and
     * a missing parser means the message is ignored.
     */
    public void onDaemonInvoke(int what, @Nullable Bundle data) {
        if (isNotInitialized()) return;
        QQAccountInfoFactory.logDebug("VBLoginCenter", "onDaemonInvoke, msg:" + what + " data:" + data);
        BundleParser parser = daemonHandlers.get(what);
        if (parser != null) {
            parser.invoke(data);
        }
    }

    public final void registerDaemonHandler(int what, BundleParser parser) {
        daemonHandlers.put(what, parser);
    }

    /**
     * A null bundle or a missing key both give defaultCode.
     */
    public final int getErrorCode(@Nullable final Bundle data, int defaultCode) {
        return data != null ? data.getInt("error_code", defaultCode) : defaultCode;
    }

    /**
     * A null bundle gives "", but a bundle without the key gives null from getString.
     */
    public final String getErrorMessage(@Nullable final Bundle data) {
        return data != null ? data.getString("error_message") : "";
    }

    /**
     * -1 marks an unknown invoke id, whether the bundle is null or lacks the key.
     */
    public final int getInvokeId(@Nullable final Bundle data) {
        return data != null ? data.getInt("invoke_id", -1) : -1;
    }

    /**
     * Runs only while the map is empty, so the parsers are registered once per instance. Every
     * parser returns null and reads type, mode, invoke id and error fields from the bundle.
     */
    public final void registerDaemonHandlers() {
        if (!daemonHandlers.isEmpty()) return;
        // 登陆态预处理开始
        registerDaemonHandler(0, new BundleParser() {
            @Override
            public Bundle invoke(@Nullable final Bundle data) {
                final int loginType = getLoginType(data);
                final int sessionId = getInvokeId(data);
                final int loginMode = getLoginMode(data);
                QQAccountInfoFactory.logInfo("VBLoginCenter", "onPrepareTokenStart : type:" + loginType + " loginMode " + loginMode + " invokeId " + sessionId);
                ListenerManager notifier = LoginCenter.this.loginNotifier;
                // hasListener(loginType, sessionId) gates almost every per-session notification
                // below. When it reports true, the start, QR, scanned, cancel, finish and notify
                // tasks for that session are not posted.
                if (!notifier.hasListener(loginType, sessionId)) {
                    notifier.handler.post(new PrepareTokenStartTask(notifier, loginType, sessionId, loginMode));
                }
                return null;
            }
        });
        // 二维码数据
        registerDaemonHandler(1, new BundleParser() {
            @Override
            public Bundle invoke(@Nullable final Bundle data) {
                final int loginType = getLoginType(data);
                final int sessionId = getInvokeId(data);
                // With a null bundle the path and bytes are null and the expiry is -1, and they
                // are passed on as they are.
                String path = data == null ? null : data.getString("qr_code_path");
                byte[] bytes = data == null ? null : data.getByteArray("qr_code_bytes");
                long expireTime = data == null ? -1 : data.getLong("qr_code_expire_time", -1);
                LoginCenter center = LoginCenter.this;
                QQAccountInfoFactory.logInfo("VBLoginCenter", "onGetQRCode, type:" + loginType + " path:" + path + " bytes:" + bytes);
                if (!center.loginNotifier.hasListener(loginType, sessionId)) {
                    // Decoding runs on the executor from AppCacheHolder; when no provider is set,
                    // the QR code is neither decoded nor reported.
                    QrCodeDecodeTask task = new QrCodeDecodeTask(center, bytes, path, loginType, sessionId, expireTime);
                    ExecutorProvider provider = AppCacheHolder.executorProvider;
                    if (provider != null) {
                        provider.getExecutor().execute(task);
                    }
                }
                return null;
            }
        });
        // 扫码完成
        registerDaemonHandler(2, new BundleParser() {
            @Override
            public Bundle invoke(@Nullable final Bundle data) {
                final int loginType = getLoginType(data);
                final int sessionId = getInvokeId(data);
                QQAccountInfoFactory.logInfo("VBLoginCenter", "onQRCodeScanned, type:" + loginType);
                ListenerManager notifier = LoginCenter.this.loginNotifier;
                if (!notifier.hasListener(loginType, sessionId)) {
                    // Expiry is cancelled first, then the gate is checked again before the scanned
                    // task is posted.
                    notifier.cancelExpiry(loginType);
                    if (!notifier.hasListener(loginType, sessionId)) {
                        notifier.handler.post(new QRCodeScannedTask(notifier, loginType, sessionId));
                    }
                }
                return null;
            }
        });
        // 登陆取消
        registerDaemonHandler(3, new BundleParser() {
            @Override
            public Bundle invoke(@Nullable final Bundle data) {
                final int loginType = getLoginType(data);
                final int requestWay = getLoginMode(data);
                final int sessionId = getInvokeId(data);
                final int code = BundleParser.getErrorCode(data);
                final String message = BundleParser.getErrorMessage(data);
                QQAccountInfoFactory.logInfo("VBLoginCenter", "onLoginCancel, type:" + loginType);
                // For type 1 the activity held in activityRef is finished when it is still alive.
                if (loginType == 1) {
                    WeakReference<Activity> ref = LoginCenter.this.activityRef;
                    Activity activity = ref != null ? ref.get() : null;
                    if (activity != null) {
                        activity.finish();
                    }
                }
                ListenerManager notifier = LoginCenter.this.loginNotifier;
                // The expiry cancel and the postTimeout call happen for every cancel; only the
                // LoginCancelTask depends on the listener gate.
                notifier.cancelExpiry(loginType);
                notifier.postTimeout(loginType, requestWay, sessionId, code, message);
                if (!notifier.hasListener(loginType, sessionId)) {
                    notifier.handler.post(new LoginCancelTask(notifier, loginType, sessionId, requestWay, code, message));
                }
                return null;
            }
        });
        // 登陆态预处理完成
        registerDaemonHandler(4, new BundleParser() {
            @Override
            public Bundle invoke(@Nullable final Bundle data) {
                final int loginType = getLoginType(data);
                final int requestWay = getLoginMode(data);
                final int sessionId = getInvokeId(data);
                final int code = BundleParser.getErrorCode(data);
                final String message = BundleParser.getErrorMessage(data);
                QQAccountInfoFactory.logInfo("VBLoginCenter", "onPrepareTokenFinish, type:" + loginType + " invokeId:" + sessionId);
                if (loginType == 1) {
                    WeakReference<Activity> ref = LoginCenter.this.activityRef;
                    Activity activity = ref != null ? ref.get() : null;
                    if (activity != null) {
                        activity.finish();
                    }
                }
                // Unlike the cancel parser, this one does not cancel the expiry and posts no gated
                // task.
                LoginCenter.this.loginNotifier.postTimeout(loginType, requestWay, sessionId, code, message);
                return null;
            }
        });
        // 请求账号回来
        registerDaemonHandler(5, new BundleParser() {
            @Override
            public Bundle invoke(@Nullable final Bundle data) {
                final int loginType = getLoginType(data);
                final int loginMode = getLoginMode(data);
                final int code = BundleParser.getErrorCode(data);
                final String message = BundleParser.getErrorMessage(data);
                final int sessionId = getInvokeId(data);
                final Bundle extData = data == null ? null : data.getBundle("ex_data");
                // 获取新账号信息
                Parcel parcel = parseAccountParcel(data);
                VBLoginAccountInfo accountInfo = null;
                if (parcel != null) {
                    accountInfo = LoginCenter.this.accountStore.parseAccount(loginType, parcel);
                    parcel.recycle();
                }
                // A null account, when no parcel came back, is handed to setAccount as well; the
                // value is then read back so later steps use what the store holds.
                LoginCenter.this.accountStore.setAccount(loginType, accountInfo);
                accountInfo = LoginCenter.this.accountStore.getAccount(loginType);
                // True only when the bundle is present and carries login_by_local set to true.
                final boolean isLoginByLocal = data != null && data.getBoolean("login_by_local");
                QQAccountInfoFactory.logInfo("VBLoginCenter", "onRequestLoginFinish, type:" + loginType + " invokeId:" + sessionId + " code:" + code + " msg:" + message + " isLoginByLocal:" + isLoginByLocal + " exData:" + extData + " " + accountInfo);
                ListenerManager notifier = LoginCenter.this.loginNotifier;
                notifier.cancelExpiry(loginType);
                // On success, the state change goes out first, then the gated per-session success
                // task, then the local list is updated.
                if (code == 0) {
                    notifier.postLoginComplete(loginType, accountInfo);
                    if (!notifier.hasListener(loginType, sessionId)) {
                        notifier.handler.post(new LoginSuccessTask(notifier, loginType, sessionId, loginMode, isLoginByLocal, accountInfo));
                    }
                    // 更新本地账号信息：去掉同一账号的旧记录后放到最前面
                    LocalAccountCacheManager cache = LoginCenter.this.localAccountCache;
                    // The new local entry wraps the stored account read back above.
                    VBLocalAccountInfo localInfo = new VBLocalAccountInfo(accountInfo);
                    for (int index = 0; index < cache.accountList.size(); index++) {
                        VBLocalAccountInfo cachedInfo = cache.accountList.get(index);
                        if (cachedInfo != null && cachedInfo.isSameAccount(accountInfo)) {
                            cache.accountList.remove(cachedInfo);
                        }
                    }
                    // The list is persisted once after older entries for the same account are
                    // removed, and again after the new entry goes to the front; for example [B, A]
                    // becomes [B], then [A', B].
                    AppCacheHolder.put("vb_loginservice_local_account_info_list", new LocalAccountCacheManager.CacheBean(cache.accountList));
                    cache.accountList.add(0, localInfo);
                    AppCacheHolder.put("vb_loginservice_local_account_info_list", new LocalAccountCacheManager.CacheBean(cache.accountList));
                } else {
                    // Code 21 posts an update carrying the stored account whether or not the video
                    // user id could be set.
                    if (code == 21) {
                        if (extData != null && accountInfo != null) {
                            // With code 21, accountInfo is the stored value and may be null when
                            // the daemon sent no account. In that case the video user id is not set.
                            accountInfo.setVideoUserId(extData.getLong("video_user_id", -1L));
                        }
                        notifier.postLoginUpdate(loginType, accountInfo);
                    }
                    // 如果是本地登录报过期错误, 通知做上报
                    if (isLoginByLocal && code == 18) {
                        notifier.postFailure(null, loginType, sessionId, code, message, extData);
                    }
                    // Every failure code ends here, after any code-21 update or code-18
                    // local-login notice.
                    notifier.postError(loginType, loginMode, sessionId, code, message, extData, isLoginByLocal);
                }
                return null;
            }
        });
        // 请求退登回来
        registerDaemonHandler(6, new BundleParser() {
            @Override
            public Bundle invoke(@Nullable final Bundle data) {
                final int loginType = getLoginType(data);
                final int code = BundleParser.getErrorCode(data);
                final String message = BundleParser.getErrorMessage(data);
                final int sessionId = getInvokeId(data);
                // 获取新账号信息
                Parcel parcel = parseAccountParcel(data);
                VBLoginAccountInfo accountInfo = null;
                if (parcel != null) {
                    accountInfo = LoginCenter.this.accountStore.parseAccount(loginType, parcel);
                    parcel.recycle();
                }
                LoginCenter.this.accountStore.setAccount(loginType, accountInfo);
                accountInfo = LoginCenter.this.accountStore.getAccount(loginType);
                QQAccountInfoFactory.logInfo("VBLoginCenter", "onRequestLogoutFinish, type:" + loginType + " invokeId:" + sessionId + " code:" + code + " msg:" + message + " account:" + accountInfo);
                ListenerManager notifier = LoginCenter.this.loginNotifier;
                // On success, postCancel runs and a CacheFetchRunnable with mode 1 is posted; on
                // failure, no listener is attached.
                if (code == 0) {
                    notifier.postCancel(loginType);
                    if (!notifier.hasListener(loginType, sessionId)) {
                        notifier.handler.post(new CacheFetchRunnable(notifier, loginType, sessionId, 1));
                    }
                } else {
                    notifier.postInternal(null, -1L, loginType, sessionId, true, code, message);
                }
                return null;
            }
        });
        // 请求刷新回来
        registerDaemonHandler(7, new BundleParser() {
            @Override
            public Bundle invoke(@Nullable final Bundle data) {
                final int loginType = getLoginType(data);
                final int code = BundleParser.getErrorCode(data);
                final String message = BundleParser.getErrorMessage(data);
                final int sessionId = getInvokeId(data);
                // 获取新账号信息
                Parcel parcel = parseAccountParcel(data);
                VBLoginAccountInfo accountInfo = null;
                if (parcel != null) {
                    accountInfo = LoginCenter.this.accountStore.parseAccount(loginType, parcel);
                    parcel.recycle();
                }
                LoginCenter.this.accountStore.setAccount(loginType, accountInfo);
                accountInfo = LoginCenter.this.accountStore.getAccount(loginType);
                QQAccountInfoFactory.logDebug("VBLoginCenter", "onRequestRefreshFinish, type:" + loginType + " invokeId:" + sessionId + " code:" + code + " msg:" + message + " account:" + accountInfo);
                ListenerManager notifier = LoginCenter.this.loginNotifier;
                // On success the refreshed account goes out through notifyRefresh and, if the gate
                // allows, a CachedLoginTask.
                if (code == 0) {
                    notifier.notifyRefresh(loginType, accountInfo);
                    if (!notifier.hasListener(loginType, sessionId)) {
                        notifier.handler.post(new CachedLoginTask(notifier, loginType, sessionId, accountInfo));
                    }
                } else {
                    notifier.postListener(null, -1L, loginType, sessionId, true, code, message);
                }
                // Code 4 additionally sends notifyOverdue, after the failure has already been
                // posted.
                if (code == 4) {
                    notifier.notifyOverdue(loginType, accountInfo);
                }
                // 更新本地账号信息
                if (WXAccountFactory.isDebugEnabled()) {
                    LoginCenter.this.localAccountCache.updateLoginAccountInfo(accountInfo);
                }
                return null;
            }
        });
        // 请求刷新开始
        registerDaemonHandler(8, new BundleParser() {
            @Override
            public Bundle invoke(@Nullable final Bundle data) {
                final int loginType = getLoginType(data);
                final int sessionId = getInvokeId(data);
                QQAccountInfoFactory.logInfo("VBLoginCenter", "onRequestRefreshStart, type:" + loginType + " invokeId:" + sessionId);
                ListenerManager notifier = LoginCenter.this.loginNotifier;
                if (!notifier.hasListener(loginType, sessionId)) {
                    // Uses the same runnable type as the logout result, with mode 0 here against 1
                    // there.
                    notifier.handler.post(new CacheFetchRunnable(notifier, loginType, sessionId, 0));
                }
                return null;
            }
        });
        // 请求退登开始
        registerDaemonHandler(9, new BundleParser() {
            @Override
            public Bundle invoke(@Nullable final Bundle data) {
                final int loginType = getLoginType(data);
                final int sessionId = getInvokeId(data);
                QQAccountInfoFactory.logInfo("VBLoginCenter", "onRequestLogoutStart, type:" + loginType + " invokeId:" + sessionId);
                ListenerManager notifier = LoginCenter.this.loginNotifier;
                if (!notifier.hasListener(loginType, sessionId)) {
                    // Posts the logout-start task with 0 as its last argument when the listener
                    // gate allows.
                    notifier.handler.post(new LogoutStartTask(notifier, loginType, sessionId, 0));
                }
                return null;
            }
        });
        // 本地缓存账号刷新回来
        registerDaemonHandler(10, new BundleParser() {
            @Override
            public Bundle invoke(@Nullable final Bundle data) {
                // Updates only the local cache and posts nothing; a missing or unparsable account
                // is ignored.
                final int loginType = getLoginType(data);
                Parcel parcel = parseAccountParcel(data);
                VBLoginAccountInfo accountInfo = null;
                if (parcel != null) {
                    accountInfo = LoginCenter.this.accountStore.parseAccount(loginType, parcel);
                    parcel.recycle();
                }
                if (accountInfo == null) {
                    return null;
                }
                LoginCenter.this.localAccountCache.updateLoginAccountInfo(accountInfo);
                return null;
            }
        });
    }

    /**
     * 添加一个登录状态监听器。
     *
     * @param listener 要添加的监听器。
     */
    public void addListener(@Nullable LoginStateListener listener) {
        // Scans the whole queue under its lock, dropping cleared references and matching by
        // identity. For example, [ref(L1), cleared] with L1 added again leaves [ref(L1)] and adds
        // nothing.
        WeakListenerQueue<LoginStateListener> registry = this.loginNotifier.loginListeners;
        if (listener != null) {
            synchronized (registry.queue) {
                boolean exists = false;
                Iterator<?> iterator = registry.queue.iterator();
                while (iterator.hasNext()) {
                    Object current = ((WeakReference<?>) iterator.next()).get();
                    if (current == null) {
                        // 顺带清理已被回收的监听器
                        iterator.remove();
                        continue;
                    }
                    if (current == listener) {
                        exists = true;
                    }
                }
                if (!exists) {
                    // Only a weak reference is kept, so a listener the caller stops referencing
                    // may vanish without removeListener.
                    WeakReference reference = new WeakReference<>(listener);
                    registry.queue.add(reference);
                }
            }
        }
    }

    /**
     * 移除一个已注册的登录状态监听器。
     *
     * @param listener 要移除的监听器。
     */
    public void removeListener(@Nullable LoginStateListener listener) {
        // Removes only the first reference whose referent is this exact object; cleared references
        // are left for addListener to prune.
        WeakListenerQueue<LoginStateListener> registry = this.loginNotifier.loginListeners;
        if (listener != null) {
            synchronized (registry.queue) {
                Iterator<?> iterator = registry.queue.iterator();
                while (iterator.hasNext()) {
                    if (((WeakReference<?>) iterator.next()).get() == listener) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void notifyStateChanged(int loginType, int cmd, @Nullable final LoginEventListener listener, long timeout) {
        this.loginNotifier.setListener(loginType, cmd, null, timeout);
    }

    /**
     * Atomic, so concurrent callers never share an id; the sequence starts at 1.
     */
    public static long nextSessionId() {
        return sessionCounter.incrementAndGet();
    }

    /**
     * Only -1 is rejected; any other value, such as 2, passes, and type-specific code like
     * buildRefreshTokenRequest then returns null for it.
     */
    public final boolean isInvalidLoginType(int loginType) {
        return loginType == -1;
    }

    /**
     * Logs the caller's full stack trace each time it reports false init, so the offending call
     * site shows in the log.
     */
    public final boolean isNotInitialized() {
        if (!initialized) {
            QQAccountInfoFactory.logError("VBLoginCenter", android.support.v4.media.PlayerChannelHelpers.i("VBLoginCenter NOT Init! \n").append(Arrays.asList(new Throwable().getStackTrace())).toString());
        }
        return !initialized;
    }

    /**
     * Every daemon request starts from this bundle; the parsers read the type back from the reply
     * with getLoginType.
     */
    public final Bundle createLoginBundle(int loginType) {
        Bundle bundle = new Bundle();
        bundle.putInt("login_type", loginType);
        return bundle;
    }
}
