/*
 * Runs one login channel's login, token preparation, refresh and logout requests against a request
 * model, and reports each outcome to the main thread. Public entry points take the object lock,
 * check the single in-flight slot in RequestData, start a model call and record its request id.
 * The model later calls back into the on*Finish methods, which ignore stale ids, clear the slot
 * and post an event. Posted events go through the listener, which must be a LoginDaemonImpl, and
 * update the shared account store before notifying listeners. Subclasses supply the token lists,
 * the token-preparation step and the built account.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.qqlive.modules.vb.unicmd.impl.DebugConfig;
import com.tencent.spp_rpc.bazel.CurLoginToken;
import com.tencent.spp_rpc.bazel.RefreshTokenResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import cache.AppCacheHolder;

/**
 * Callers need no thread of their own: state changes happen under the instance lock, and listener
 * notifications run on the main looper. Notifications are posted in call order, so listeners see
 * them in that order.
 */
public abstract class LoginRequestHandler<T extends LoginEventSink> implements LoginHandler, LoginRequestModel.LoginListener {
    public static final String TAG = "LoginRequestHandler";
    /**
     * Middle part of the timer id, e.g. login type 1 gives "<package
     * name>.modules.vb.loginservice.daemon.Alarm.1".
     */
    private static final String ALARM_NAME = ".modules.vb.loginservice.daemon.Alarm.";
    /**
     * Every fire* and notify path posts here, so listener callbacks and account-store writes run
     * on the main thread and never inside this object's lock.
     */
    private final Handler mUIHandler = new Handler(Looper.getMainLooper());
    /**
     * Static, so invoke ids are unique across all handler instances and start at 1; -1 is kept
     * free as the "no invoke" marker.
     */
    private static final AtomicInteger mIdGenerator = new AtomicInteger(0);

    private final int mLoginType;
    public T mConfig;

    private final LoginRequestModel mLoginModel = new LoginRequestModel(this);
    /**
     * Holds at most one in-flight login, refresh or logout; its requestId is what the finish
     * callbacks compare against to drop stale results.
     */
    private final RequestData mRequestData = new RequestData();
    /**
     * Invoke id of the pending token preparation, or -1 when none is pending (see
     * isInvokeIdValid).
     */
    private int mPrepareInvokeId = -1;
    private final Context mAppContext;
    /**
     * 1 for QR-code preparation, 0 otherwise, as set by prepareToken.
     */
    private int mLoginMode = 0;
    private LoginListener mListener;
    private boolean mIsManual = false;
    /**
     * Number of failed-refresh retries scheduled so far; success resets it to 0, and
     * scheduleRefresh stops retrying once it reaches 3.
     */
    private volatile int mRefreshTimes = 0;
    /**
     * Last refresh time returned by scheduleRefresh, used to detect a repeat of the same time and
     * to reject a retry time that is not later than it.
     */
    private volatile long mNextAlarmTime;
    private String mIdentity;

    public LoginRequestHandler(int loginType, Context appContext, T config) {
        mLoginType = loginType;
        mAppContext = appContext;
        mConfig = config;
    }

    @Override
    public void cancelScheduleRefresh() {
        // With the time at 0, the next scheduleRefresh cannot match it as the same alarm time, and
        // any positive retry time passes the "later than" check.
        synchronized (this) {
            // 重置排程时间
            mNextAlarmTime = 0;
        }
    }


    @Override
    public int getLoginType() {
        return mLoginType;
    }

    @Override
    public String getTimerId() {
        // Fast path skips the lock once the id has been built; the synchronized block builds it at
        // most once, from the package name and login type.
        if (mIdentity != null) {
            return mIdentity;
        }

        synchronized (this) {
            if (mIdentity == null) {
                mIdentity = mAppContext.getPackageName() + ALARM_NAME + mLoginType;
            }
            return mIdentity;
        }
    }

    @Override
    public int loginWithLocalAccountInfo(VBLoginAccountInfo account) {
        QQAccountInfoFactory.logDebug(TAG, "loginWithLocalAccountInfo, account:" + account);
        // The id is allocated before any check and returned even when the request is rejected; the
        // result always arrives later through the posted login event.
        int invokeId = nextInvokeId();

        synchronized (LoginRequestHandler.this) {
            // 账号不合法
            if (account == null || account.isOverdue()) {
                // Code 18 is the same code onLoginFinish turns into the account's overdue flag.
                fireRequestLoginEvent(2, invokeId,
                        18,
                        "account is null or overdue", true, account);
                return invokeId;
            }

            // 已在请求中，直接提示错误
            if (mRequestData.isState(RequestData.STATE_LOGIN) || mRequestData.isState(RequestData.STATE_LOGOUT)) {
                // A running login or logout rejects the call with code 2, but a running refresh
                // does not; checkCancelRefresh below cancels it instead.
                fireRequestLoginEvent(2, invokeId,
                        2,
                        "in login video", true, null);
                return invokeId;
            }

            // 取消刷新请求
            checkCancelRefresh();

            // 发起登录请求
            ArrayList<CurLoginToken> objToken = onGetAccountToken(account);
            // The login mode is recorded as 2 and manual as true. The bundle rebuilt from the
            // account is kept so that onLoginFinish can pass it to onCreateAccount.
            int requestId = mLoginModel.loginByLocalAccount(objToken, 0);
            mRequestData.start(RequestData.STATE_LOGIN, 2, invokeId, requestId, true);
            mRequestData.tokenBundle = getBundle(account);
        }

        return invokeId;
    }


    @Override
    public int prepareToken(boolean qrCode, boolean manual) {
        int invokeId = nextInvokeId();
        synchronized (LoginRequestHandler.this) {
            // 登录请求中
            if (mRequestData.isState(RequestData.STATE_LOGIN)) {
                // Only a running login blocks preparation; the mode is computed here just for the
                // rejection event.
                int loginMode = qrCode ? 1 : 0;
                fireRequestLoginEvent(loginMode, invokeId,
                        2,
                        "in login video", false, null);
                return invokeId;
            }

            // 取消当前请求
            onRequestTokenCancel(mLoginMode);

            // 准备
            mPrepareInvokeId = invokeId;
            // The mode, invoke id and manual flag must be stored before onPrepareToken, because
            // onRequestTokenFinish and the QR handlers read them back.
            mLoginMode = qrCode ? 1 : 0;
            mIsManual = manual;

            // Runs under the lock, so a subclass that calls back into this object synchronously
            // re-enters the same lock.
            onPrepareToken(mAppContext, qrCode, invokeId);
        }

        return invokeId;
    }


    @Override
    public int refresh(VBLoginAccountInfo account, int rft) {
        QQAccountInfoFactory.logDebug(TAG, "refresh, way:" + rft + " account:" + account);
        int invokeId = nextInvokeId();

        synchronized (LoginRequestHandler.this) {
            // 账号不合法
            if (account == null || account.isOverdue()) {
                // Code 4 is the code fireRequestRefreshEvent treats as an expired ticket, which
                // marks the stored account overdue.
                fireRequestRefreshEvent(invokeId,
                        4, "account is null or overdue", account);
                return invokeId;
            }

            // 正在登录或者注销
            if (mRequestData.isState(RequestData.STATE_LOGOUT) || mRequestData.isState(RequestData.STATE_LOGIN)) {
                // Code 5 covers both a running logout and a running login.
                fireRequestRefreshEvent(invokeId,
                        5, "in logout", null);
                return invokeId;
            }

            // 在刷新中
            if (mRequestData.isState(RequestData.STATE_REFRESH)) {
                // Code 6 also keeps fireRequestRefreshEvent from sending its one-shot report when
                // no refresh is scheduled.
                fireRequestRefreshEvent(invokeId,
                        6, "in refreshing", null);
                return invokeId;
            }

            // 发起刷新请求
            ArrayList<CurLoginToken> objToken = onGetAccountToken(account);
            // reset rather than start, so loginMode becomes -1 and the old tokenBundle stays.
            // manual is rft != 2, e.g. rft 2 gives false, so a later cancel by checkCancelRefresh
            // sends no event.
            int requestId = mLoginModel.refresh(objToken, rft);
            mRequestData.reset(RequestData.STATE_REFRESH, invokeId, requestId, 2 != rft);
            // Kept so onRefreshFinish can merge the server result into this same account object.
            mRequestData.account = account;

            // 发送启动事件
            fireRequestRefreshStartEvent(invokeId);
        }

        return invokeId;
    }

    @Override
    public int refreshForLocalToken(VBLoginAccountInfo account) {
        QQAccountInfoFactory.logDebug(TAG, "refreshForLocalToken, account:" + account);
        int invokeId = nextInvokeId();

        synchronized (LoginRequestHandler.this) {
            // 账号不合法
            if (account == null || account.isOverdue()) {
                // An invalid account gets no event at all, unlike refresh.
                return invokeId;
            }
            // 发起刷新请求
            ArrayList<CurLoginToken> objToken = onGetAccountToken(account);
            // mRequestData is not checked or changed, so this runs whatever request is in flight.
            mLoginModel.refreshForLocalTokenState(objToken, account, 3);
        }

        return invokeId;
    }

    @Override
    public void setRefreshToken(VBLoginAccountInfo account, RefreshTokenResponse response) {
        // Only whether a response exists is logged; the token itself is masked.
        QQAccountInfoFactory.logDebug(TAG, "setRefreshToken, account:" + account
                + " token:" + (response != null ? "***" : "null"));
        synchronized (LoginRequestHandler.this) {
            // 账号不合法
            if (account == null || account.isOverdue()) {
                return;
            }
            // 正在登录或者注销
            if (mRequestData.isState(RequestData.STATE_LOGOUT) || mRequestData.isState(RequestData.STATE_LOGIN)) {
                // Returns silently with no event, unlike refresh, which reports code 5.
                return;
            }
            mLoginModel.applyRefreshToken(account, response);
        }
    }

    @Override
    public int logout(VBLoginAccountInfo account) {
        QQAccountInfoFactory.logInfo(TAG, "logout, account:" + account);
        int invokeId = nextInvokeId();

        synchronized (LoginRequestHandler.this) {
            // 注销中或者登录中
            if (mRequestData.isState(RequestData.STATE_LOGOUT) || mRequestData.isState(RequestData.STATE_LOGIN)) {
                // Code 3 rejects a logout while another login or logout is in flight.
                fireRequestLogoutEvent(invokeId, 3, "in logout or login");
                return invokeId;
            }

            // 取消刷新请求
            if (mRequestData.isState(RequestData.STATE_REFRESH)) {
                // A running refresh is cancelled first so its late result is dropped by the
                // request-id check.
                checkCancelRefresh();
            }

            // 发起注销请求
            ArrayList<CurLoginToken> objToken = onGetAccountToken(account);
            int requestId = mLoginModel.logout(objToken);
            // onLogoutFinish is called right away under the same reentrant lock with the matching
            // request id, so the slot clears at once. The finish event is posted after the start
            // event, so listeners see event 9 before event 6.
            mRequestData.reset(RequestData.STATE_LOGOUT, invokeId, requestId, true);

            // 发送启动注销事件
            fireRequestLogoutStartEvent(invokeId);

            // 立即结束注销
            onLogoutFinish(requestId, 0, "");
        }

        return invokeId;
    }

    @Override
    public void onLoginFinish(int requestId, int errCode, String errMsg, boolean isLoginByLocal, VBLoginAccountInfo account) {
        QQAccountInfoFactory.logInfo(TAG, new StringBuilder().append("onLoginFinish requestId:").append(requestId)
                .append(" vuservertoken:").append(WXAccountFactory.isWxEnabled())
                .append(" isLoginByLocal:").append(isLoginByLocal)
                .append(" errCode:").append(errCode).append(" account:").append(account).toString());
        // A result whose request id no longer matches the slot was superseded or cancelled and is
        // only logged.
        synchronized (LoginRequestHandler.this) {
            // 校验请求
            if (mRequestData.requestId != requestId) {
                QQAccountInfoFactory.logError(TAG, "invalid request, current id:" + mRequestData.requestId);
                return;
            }

            // 恢复请求参数
            int invokeId = mRequestData.invokeId;
            // Values are read before clear() because clear resets the slot.
            int loginMode = mRequestData.loginMode;
            Bundle tokenBundle = mRequestData.tokenBundle;
            // 清理数据
            mRequestData.clear();

            // 保存账号信息
            if (null != account) {
                // 设置登录类型
                account.setLoginType(getLoginType());
                // Only code 18 marks the returned account overdue; onCreateAccount then builds the
                // final account from the token bundle saved when the login started.
                account.setOverdue(18 == errCode);
                // 创建对象
                account = onCreateAccount(tokenBundle, account);
            }

            // 发送登录事件
            fireRequestLoginEvent(loginMode, invokeId, errCode, errMsg, isLoginByLocal, account);
        }
    }

    @Override
    public void onLogoutFinish(int requestId, int errCode, String errMsg) {
        // Logs only; the logout event sent later always carries code 0, whatever errCode is.
        QQAccountInfoFactory.logInfo(TAG, new StringBuilder().append("onLogoutFinish requestId:").append(requestId)
                .append(" vuservertoken:").append(WXAccountFactory.isWxEnabled())
                .append(" errCode:").append(errCode).append(" errmsg:").append(errMsg).toString());
        synchronized (LoginRequestHandler.this) {
            // 校验请求
            if (mRequestData.requestId != requestId) {
                QQAccountInfoFactory.logError(TAG, "invalid request, current id:" + mRequestData.requestId);
                return;
            }

            // 恢复请求参数
            int invokeId = mRequestData.invokeId;
            // 清理数据
            mRequestData.clear();

            // 发送退出事件
            fireRequestLogoutEvent(invokeId, errCode, errMsg);
        }
    }

    @Override
    public void onRefreshFinish(int requestId, int errCode, String errMsg, VBLoginAccountInfo account) {
        QQAccountInfoFactory.logInfo(TAG, new StringBuilder().append("onRefreshFinish requestId:").append(requestId)
                .append(" vuservertoken:").append(WXAccountFactory.isWxEnabled()).
                append(" errCode:").append(errCode).append(" errMsg:").append(errMsg).
                append(" account:").append(account).toString());

        // The trace is reported before the lock and the stale check, so even dropped results are
        // traced.
        int loginType = getLoginType();
        //保存事件跟踪
        DebugConfig.reportEvent("LoginModule",
                "1",
                "EventType", "11",
                "LoginType", DebugConfig.getLoginTypeName(loginType),
                "ErrorCode", String.valueOf(errCode),
                "Source", WXAccountFactory.isHostReady() ? "quic:1" : "quic:0",
                "ErrorMsg", TextUtils.isEmpty(errMsg) ? " " : errMsg);

        synchronized (LoginRequestHandler.this) {
            // 校验请求
            if (mRequestData.requestId != requestId) {
                QQAccountInfoFactory.logError(TAG, "invalid request, current id:" + mRequestData.requestId);
                return;
            }

            // 恢复请求参数
            int invokeId = mRequestData.invokeId;
            // Captured before clear(); clear does not null the account field, which stays until
            // the next refresh overwrites it.
            VBLoginAccountInfo reqAccount = mRequestData.account;
            // 清理数据
            mRequestData.clear();

            // 更新账号
            updateRequestAccount(reqAccount, account, errCode);
            // 发送刷新事件
            fireRequestRefreshEvent(invokeId, errCode, errMsg, reqAccount);
        }
    }

    @Override
    public void onRefreshForLocalTokenFinish(int requestId, int errCode, String errMsg, VBLoginAccountInfo account) {
        // No request-id check; the invoke id is whatever the slot holds now, which is -1 when
        // nothing is in flight.
        synchronized (LoginRequestHandler.this) {
            // 恢复请求参数
            int invokeId = mRequestData.invokeId;
            // 发送刷新事件
            fireRequestRefreshForLocalTokenEvent(invokeId, errCode, errMsg, account);
        }
    }

    @Override
    public void onSetRefreshFinish(int errCode, String errMsg, VBLoginAccountInfo reqAccount,
                                   VBLoginAccountInfo account) {
        QQAccountInfoFactory.logInfo(TAG, "onSetRefreshFinish errCode:" + errCode
                + " errMsg:" + errMsg + " requestAccount:" + reqAccount + " account:" + account);

        // Runs without the lock and without a request slot, so the refresh event it posts carries
        // invoke id -1.
        int loginType = getLoginType();

        //保存事件跟踪
        DebugConfig.reportEvent("LoginModule",
                "1",
                "EventType", "21",
                "LoginType", DebugConfig.getLoginTypeName(loginType),
                "ErrorCode", String.valueOf(errCode),
                "Source", WXAccountFactory.isHostReady() ? "quic:1" : "quic:0",
                "ErrorMsg", TextUtils.isEmpty(errMsg) ? " " : errMsg);

        // 更新账号
        updateRequestAccount(reqAccount, account, errCode);

        // 发送刷新事件
        fireRequestRefreshEvent(-1, errCode, errMsg, reqAccount);
    }

    /**
     * The invoke id is read when the runnable runs on the main thread, not when it was posted.
     */
    public void onRequestTokenStart(int requestId) {
        mUIHandler.post(() -> {
            LoginListener listener = getListener();
            if (null == listener) {
                return;
            }
            int loginType = getLoginType();
            int invokeId = mPrepareInvokeId;
            LoginDaemonImpl dispatcher = (LoginDaemonImpl) listener;
            Bundle resultBundle = dispatcher.buildAccountBundle(loginType, requestId, invokeId,
                    0, "", null);
            dispatcher.notifyListeners(0, resultBundle);
        });
    }

    public void onRequestTokenFinish(int requestId, int errCode, String errMsg,
                                     Bundle tokenBundle) {
        synchronized (LoginRequestHandler.this) {
            // Clearing the pending id first makes a later onRequestTokenCancel do nothing for this
            // preparation.
            int invokeId = mPrepareInvokeId;
            mPrepareInvokeId = -1;
            fireRequestTokenFinishEvent(requestId, invokeId, errCode, errMsg);

            // get token fail
            if (0 != errCode) {
                fireRequestLoginEvent(requestId, invokeId, errCode, errMsg, false, null);
                return;
            }

            // 登录
            login(requestId, invokeId, tokenBundle, mIsManual);
        }
    }

    /**
     * Posted so QR delivery reaches listeners on the main thread like every other event.
     */
    public void onRequestTokenGetQRCode(String url, byte[] pic, long expireSeconds) {
        mUIHandler.post(new RunnableDispatcher(this, url, pic, expireSeconds));
    }


    public void onRequestTokenQRCodeScanned() {
        mUIHandler.post(new RunnableDispatcher(this, 2, 0, 0));
    }

    /**
     * Sends at most one cancel event per preparation: nothing is pending when the id is -1, and
     * the id is reset before posting.
     */
    public void onRequestTokenCancel(int requestId) {
        synchronized (LoginRequestHandler.this) {
            if (!isInvokeIdValid(mPrepareInvokeId)) {
                return;
            }
            int invokeId = mPrepareInvokeId;
            mPrepareInvokeId = -1;
            mUIHandler.post(new RunnableDispatcher(this, 1, requestId, invokeId));
        }
    }

    @Override
    public void setListener(LoginListener listener) {
        // Not synchronized; every posted callback later casts this listener to LoginDaemonImpl.
        mListener = listener;
    }

    @Override
    public long scheduleRefresh(VBLoginAccountInfo account, boolean success, int failCode) {
        if (null == account) {
            return 0;
        }

        synchronized (LoginRequestHandler.this) {
            long loginExpireNextRefreshTime = 0;
            if (success) {
                mRefreshTimes = 0;
                loginExpireNextRefreshTime = getNextRefreshTime(account);
                // 在离过期前10S预刷新
                WXAccountFactory.createConfig();
                // Success refreshes 10 s early when that stays positive, e.g. an expiry time of
                // 100000 gives 90000; a value of 10000 or less is kept as is.
                if ((loginExpireNextRefreshTime - 10000) > 0) {
                    WXAccountFactory.createConfig();
                    loginExpireNextRefreshTime = loginExpireNextRefreshTime - 10000;
                }
            } else {
                int times = mRefreshTimes;
                WXAccountFactory.createConfig();
                QQAccountInfoFactory.logInfo("VBLoginRefreshSchedule", "refreshRetryCount errCode : " + failCode);
                // Retries stop after 3 failures; from then on the method returns 0 until a success
                // resets the counter.
                if (times < 3) {
                    long failNextRefreshTime = System.currentTimeMillis();
                    WXAccountFactory.createConfig();
                    int retryCount = mRefreshTimes + 1;
                    QQAccountInfoFactory.logInfo("VBLoginRefreshSchedule", "refreshRetryIntervalMs count : " + retryCount);
                    // Math.round(180000f / 30000) is 6, so the delay is min(6, retryCount) × 30 s.
                    // With at most 3 retries, that gives 30 s, 60 s, then 90 s from now.
                    failNextRefreshTime += Math.min(Math.round((float) 180000 / 30000)
                            , retryCount) * 30000;
                    // A retry time that is not later than the current alarm is dropped, leaving
                    // the result 0 and the counter unchanged.
                    if (failNextRefreshTime > mNextAlarmTime) {
                        loginExpireNextRefreshTime = failNextRefreshTime;
                        mRefreshTimes++;
                    }
                }
            }

            if (loginExpireNextRefreshTime > 0) {
                // The time is treated as milliseconds since the epoch: it is compared with
                // currentTimeMillis and formatted as a Date.
                boolean sameAlarmTime = (mNextAlarmTime == loginExpireNextRefreshTime ? true : false);
                printScheduleTimeLog(loginExpireNextRefreshTime, sameAlarmTime, account);

                // A new time is remembered and returned; repeating the same time returns 0 so the
                // caller does not schedule it twice.
                if (!sameAlarmTime) {
                    mNextAlarmTime = loginExpireNextRefreshTime;
                    return loginExpireNextRefreshTime;
                }
                // When the repeated time has already passed, it still counts as a retry, which
                // moves the failure path toward its limit of 3.
                if (mNextAlarmTime < System.currentTimeMillis()) {
                    mRefreshTimes++;
                }
            }
            QQAccountInfoFactory.logInfo(TAG, "nextRefreshTime, runtime is 0 " + account);
            return 0;
        }
    }

    /**
     * Converts a token bundle from preparation into the request model's token list; it receives
     * the bundle given to onRequestTokenFinish.
     */
    public abstract ArrayList<CurLoginToken> onGetLoginToken(Bundle data);

    /**
     * Builds the token list for requests made with a stored account: local login, refresh,
     * local-token refresh and logout.
     */
    public abstract ArrayList<CurLoginToken> onGetAccountToken(VBLoginAccountInfo account);

    /**
     * Runs on the main thread and reads the current pending invoke id. It adds the QR path, bytes
     * and expiry to a code-0 bundle before sending event 1.
     */
    private void handleQRCodeReady(String qrCode, byte[] qrCodeBytes, long expireSeconds) {
        LoginListener listener = getListener();
        if (null == listener) {
            return;
        }
        int loginType = getLoginType();
        int invokeId = mPrepareInvokeId;
        LoginDaemonImpl dispatcher = (LoginDaemonImpl) listener;
        Bundle resultBundle = dispatcher
                .buildErrorBundle(loginType, invokeId, 0, "");
        resultBundle.putString("qr_code_path", qrCode);
        resultBundle.putByteArray("qr_code_bytes", qrCodeBytes);
        resultBundle.putLong("qr_code_expire_time", expireSeconds);
        dispatcher.notifyListeners(1, resultBundle);
    }

    private void handleQRCodeScanned() {
        LoginListener listener = getListener();
        if (null == listener) {
            return;
        }
        int loginType = getLoginType();
        int invokeId = mPrepareInvokeId;
        LoginDaemonImpl dispatcher = (LoginDaemonImpl) listener;
        Bundle resultBundle = dispatcher
                .buildErrorBundle(loginType, invokeId, 0, "");
        dispatcher.notifyListeners(2, resultBundle);
    }

    /**
     * The cancel bundle always carries code 4, with the given request and invoke ids.
     */
    private void handleRequestTokenCancel(int requestId, int invokeId) {
        LoginListener listener = getListener();
        if (null == listener) {
            return;
        }
        int loginType = getLoginType();
        LoginDaemonImpl dispatcher = (LoginDaemonImpl) listener;
        Bundle resultBundle = dispatcher.buildAccountBundle(loginType,
                requestId, invokeId, 4, "", null);
        dispatcher.notifyListeners(3, resultBundle);
    }


    /**
     * Sends event 8 with code 0 to signal that a refresh has started.
     */
    private void handleRefreshStart(int invokeId) {
        LoginListener listener = getListener();
        if (null == listener) {
            return;
        }
        int loginType = getLoginType();
        LoginDaemonImpl dispatcher = (LoginDaemonImpl) listener;
        Bundle resultBundle = dispatcher.buildErrorBundle(loginType, invokeId,
                0, "");
        dispatcher.notifyListeners(8, resultBundle);
    }


    /**
     * Atomic increment, so concurrent callers on any thread never share an id.
     */
    private static int nextInvokeId() {
        return LoginRequestHandler.mIdGenerator.incrementAndGet();
    }


    public abstract void onPrepareToken(Context context, boolean qrCode, int invokeId);

    public abstract VBLoginAccountInfo onCreateAccount(Bundle ssoTokenBundle, VBLoginAccountInfo account);

    /**
     * Same gate as local login: a running login or logout rejects with code 2, and a running
     * refresh is cancelled. The token bundle is saved for onCreateAccount.
     */
    private void login(int loginMode, int invokeId, Bundle tokenBundle, boolean manual) {
        QQAccountInfoFactory.logDebug(TAG, "login, state:" + mRequestData.state
                + " invokeId:" + invokeId + " tokens:" + (tokenBundle != null ? "***" : "null")
                + " manual:" + manual);

        synchronized (LoginRequestHandler.this) {
            // 登录请求中
            if (mRequestData.isState(RequestData.STATE_LOGIN) || mRequestData.isState(RequestData.STATE_LOGOUT)) {
                fireRequestLoginEvent(loginMode, invokeId,
                        2,
                        "in login video", false, null);
                return;
            }

            // 取消刷新请求
            checkCancelRefresh();

            // 发起登录请求
            ArrayList<CurLoginToken> objToken = onGetLoginToken(tokenBundle);
            int requestId = mLoginModel.login(objToken, manual);
            mRequestData.start(RequestData.STATE_LOGIN, loginMode, invokeId, requestId, manual);
            mRequestData.tokenBundle = tokenBundle;
        }
    }

    /**
     * On success, the account is saved and a refresh is scheduled before the bundle is built. On
     * failure, a non-null account adds only its video user id under "ex_data".
     */
    private void fireRequestLoginEvent(final int loginMode, final int invokeId,
                                       final int errCode, final String errMsg,
                                       final boolean isLoginByLocal, final VBLoginAccountInfo account) {
        mUIHandler.post(() -> {
            LoginListener listener = getListener();
            if (null == listener) {
                return;
            }

            int loginType = getLoginType();
            LoginDaemonImpl dispatcher = (LoginDaemonImpl) listener;
            // 发送登录事件
            Bundle extraData = null;
            // A successful code saves the account even when it is null, which writes null into the
            // store for this login type.
            if (dispatcher.isSuccessCode(errCode)) {
                // 保存登录账号信息
                LoginCenter.getInstance().accountStore.saveAccount(loginType, account);

                // 调度刷新
                dispatcher.scheduleRefresh(loginType, true, 0);
            } else {
                if (null != account) {
                    extraData = new Bundle();
                    extraData.putLong("video_user_id", account.getVideoUserId());
                }
            }

            // 获取账号信息
            VBLoginAccountInfo loginAccount = LoginCenter.getInstance().accountStore.getAccount(loginType);
            // 构造回调消息
            Bundle resultBundle = dispatcher.buildAccountBundle(loginType, loginMode,
                    invokeId, errCode, errMsg, loginAccount);
            // The bundle holds the stored account read back after saving, not the account
            // argument, so a failure reports whatever was stored before.
            if (null != extraData) {
                resultBundle.putBundle("ex_data", extraData);
            }
            resultBundle.putBoolean("login_by_local", isLoginByLocal);

            dispatcher.notifyListeners(5, resultBundle);
        });
    }

    /**
     * Always clears the stored account and cancels scheduled refresh. The bundle carries code 0
     * with the given message, whatever errCode was.
     */
    private void fireRequestLogoutEvent(final int invokeId, final int errCode,
                                        final String errMsg) {
        mUIHandler.post(() -> {
            LoginListener listener = getListener();
            if (null == listener) {
                return;
            }
            int loginType = getLoginType();
            LoginDaemonImpl dispatcher = (LoginDaemonImpl) listener;
            // 保存登录状态
            LoginCenter.getInstance().accountStore.saveAccount(loginType, null);

            // 取消调度刷新
            LoginHandler loginHandler = dispatcher.loginHandlers.get(loginType);
            // The handler is looked up by login type in the dispatcher's map; no handler means
            // nothing to cancel.
            if (null != loginHandler) {
                dispatcher.cancelScheduledRefresh(loginHandler);
            }

            // 发送注销事件
            Bundle resultBundle = dispatcher.buildErrorBundle(loginType,
                    invokeId, 0, errMsg);
            dispatcher.notifyListeners(6, resultBundle);
        });
    }

    private void fireRequestLogoutStartEvent(final int invokeId) {
        mUIHandler.post(() -> {
            LoginListener listener = getListener();
            if (null == listener) {
                return;
            }
            int loginType = getLoginType();
            LoginDaemonImpl dispatcher = (LoginDaemonImpl) listener;
            // 发送启动注销事件
            Bundle resultBundle = dispatcher.buildErrorBundle(loginType,
                    invokeId, 0, "");
            dispatcher.notifyListeners(9, resultBundle);
        });
    }

    /**
     * Updates the store from the result, schedules the next refresh, may send a one-shot trace,
     * then sends event 7 with the stored account.
     */
    private void fireRequestRefreshEvent(final int invokeId, final int errCode, final String errMsg,
                                         final VBLoginAccountInfo account) {
        mUIHandler.post(() -> {
            LoginListener listener = getListener();
            if (null == listener) {
                return;
            }
            int loginType = getLoginType();
            LoginDaemonImpl dispatcher = (LoginDaemonImpl) listener;

            // 更新登录信息
            if (dispatcher.isSuccessCode(errCode)) {
                // 刷新成功, 更新账号信息
                LoginCenter.getInstance().accountStore.saveAccount(loginType, account);
            } else if (4 == errCode) {
                // 票据过期, 标记账号过期
                // 这里直接获取账号信息, 标记过期
                LoginAccountManager manager = LoginCenter.getInstance().accountStore;
                // The overdue flag is set on the stored account under the holder's lock; a copy is
                // then saved back through saveAccount.
                LoginAccountManager.AccountHolder holder = manager.accountHolders.get(loginType);
                if (null != holder) {
                    synchronized (holder) {
                        VBLoginAccountInfo accountInfo = holder.account;
                        if (null != accountInfo) {
                            accountInfo.setOverdue(true);
                        }
                    }
                    manager.saveAccount(loginType, holder.getAccountCopy());
                }
            }

            // 调度刷新
            long runTime = dispatcher.scheduleRefresh(loginType,
                    dispatcher.isSuccessCode(errCode), errCode);

            // 保存通知跟踪
            LoginHandler loginHandler = dispatcher.loginHandlers.get(loginType);
            // && binds tighter than ||, so the trace fires on success, or when no refresh was
            // scheduled and the code is not 6. It fires once, because reportPending is cleared.
            if ((dispatcher.isSuccessCode(errCode) || runTime <= 0 && 6 != errCode)
                    && null != loginHandler) {
                int uniType = loginHandler.getLoginType();
                if (DebugConfig.reportPending) {
                    DebugConfig.reportPending = false;
                    DebugConfig.reportEvent("LoginModule",
                            "1",
                            "EventType", "12",
                            "LoginType", DebugConfig.getLoginTypeName(uniType),
                            "ErrorCode", String.valueOf(errCode),
                            "Source", WXAccountFactory.isHostReady() ? "quic:1" : "quic:0",
                            "ErrorMsg", TextUtils.isEmpty(errMsg) ? " " : errMsg);
                }
            }

            // 发送刷新事件
            VBLoginAccountInfo loginAccount = LoginCenter.getInstance().accountStore.getAccount(loginType);
            // Reads the account back from the store, so listeners see the result of the save or
            // overdue marking above.
            Bundle resultBundle = dispatcher.buildResultBundle(loginType,
                    invokeId, errCode, errMsg, loginAccount);
            dispatcher.notifyListeners(7, resultBundle);
        });
    }

    /**
     * Passes the callback's account straight into the bundle without touching the store or the
     * refresh schedule.
     */
    private void fireRequestRefreshForLocalTokenEvent(final int invokeId, final int errCode,
                                                      final String errMsg, final VBLoginAccountInfo account) {
        mUIHandler.post(() -> {
            LoginListener listener = getListener();
            if (null == listener) {
                return;
            }
            int loginType = getLoginType();
            LoginDaemonImpl dispatcher = (LoginDaemonImpl) listener;
            // 发送刷新事件
            Bundle resultBundle = dispatcher.buildResultBundle(loginType,
                    invokeId, errCode, errMsg, account);
            dispatcher.notifyListeners(10, resultBundle);
        });
    }

    /**
     * Sends the refresh start event through the runnable, which reaches handleRefreshStart and
     * event 8.
     */
    private void fireRequestRefreshStartEvent(final int invokeId) {
        mUIHandler.post(new RunnableDispatcher(this, 3, invokeId, 0));
    }

    /**
     * Event 4 is sent before any login event, so listeners learn that preparation ended before the
     * login outcome.
     */
    private void fireRequestTokenFinishEvent(final int requestId, final int invokeId,
                                             final int errCode, final String errMsg) {
        mUIHandler.post(() -> {
            LoginListener listener = getListener();
            if (null == listener) {
                return;
            }
            int loginType = getLoginType();
            LoginDaemonImpl dispatcher = (LoginDaemonImpl) listener;

            // 发送票据结束事件
            Bundle resultBundle = dispatcher.buildAccountBundle(loginType, requestId,
                    invokeId, errCode, errMsg, null);
            dispatcher.notifyListeners(4, resultBundle);
        });
    }

    /**
     * Merges the refresh result into the request's account object in place. The app id always
     * comes from the request, and an empty head image or nickname is filled from the request.
     */
    private void updateRequestAccount(VBLoginAccountInfo reqAccount,
                                      VBLoginAccountInfo account, int errCode) {
        if (null == reqAccount) {
            return;
        }

        // 补全账号信息
        if (null != account) {
            // Runs only when the server returned an account; with a null account, setData receives
            // null.
            account.setAppId(reqAccount.getAppId());
            if(TextUtils.isEmpty(account.getHeadImageUrl())){
                account.setHeadImgUrl(reqAccount.getHeadImageUrl());
            }
            if(TextUtils.isEmpty(account.getNickName())){
                account.setNickName(reqAccount.getNickName());
            }
        }
        // 还原AppID等
        reqAccount.setData(account);
        // The login type and overdue flag are set after setData, so they win over anything setData
        // copied; only code 4 marks the account overdue.
        reqAccount.setLoginType(getLoginType());
        // 设置过期标志
        reqAccount.setOverdue((errCode == 4));
    }

    @SuppressLint("SwitchIntDef")
    private Bundle getBundle(VBLoginAccountInfo account) {
        if(null == account){
            return new Bundle();
        }
        int loginType = account.getLoginType();
        switch (loginType) {
            case 0:
                VBLoginQQAccountInfo accountQQ = (VBLoginQQAccountInfo) account;
                QQUserAccount userAccount = new QQUserAccount(accountQQ.getAccessToken(), accountQQ.getQQAuthCode(),
                        accountQQ.getOpenId(), accountQQ.getQQExpireTime());
                return QQLoginRequestHandler.parcelTokenData(userAccount);
            case 1:
                VBLoginWXAccountInfo accountWX = (VBLoginWXAccountInfo) account;
                Bundle bundle = WXLoginRequestHandler.parcelTokenData(accountWX.getWXCode());
                return bundle == null ? new Bundle() : bundle;
            default:
                return new Bundle();
        }
    }

    private LoginListener getListener() {
        return mListener;
    }

    /**
     * Returns 0 for a logged-out account or a sum that is not positive. Otherwise it adds the
     * expiry offset to the video create time, e.g. 3600000 + 1000 gives 3601000.
     */
    private long getNextRefreshTime(VBLoginAccountInfo account) {
        if (!account.isLogin()) {
            return 0;
        }
        long time = calcRefreshTime(account);
        long videoCreateTime = account.getVideoCreateTime();
        long runTime = time + videoCreateTime;
        if(runTime > 0 ){
            return runTime;
        }
        return 0;
    }

    /**
     * An access-token expiry of 0 means only the video expiry counts. Otherwise the earlier one
     * wins, e.g. 5000 and 7000 give 5000.
     */
    private long calcRefreshTime(VBLoginAccountInfo account) {
        long accessTokenExpireTime = account.getAccessTokenExpireTime();
        long videoExpireTime = account.getVideoExpireTime();

        return accessTokenExpireTime == 0 ? videoExpireTime
                : Math.min(accessTokenExpireTime, videoExpireTime);
    }

    /**
     * -1 is the only value treated as "no pending invoke"; generated ids start at 1.
     */
    private boolean isInvokeIdValid(int invokeId) {
        return (-1 != invokeId);
    }

    /**
     * These static helpers let code outside this class reach the private handle* methods on a
     * given handler.
     */
    public static void notifyRequestTokenCancel(LoginRequestHandler loginHandler,
                                                int requestId, int invokeId) {
        loginHandler.handleRequestTokenCancel(requestId, invokeId);
    }

    public static void notifyRefreshStart(LoginRequestHandler loginHandler, int invokeId) {
        loginHandler.handleRefreshStart(invokeId);
    }

    public static void notifyQRCodeScanned(LoginRequestHandler loginHandler) {
        loginHandler.handleQRCodeScanned();
    }

    public static void notifyQRCodeReady(LoginRequestHandler loginHandler, String qrCode,
                                         byte[] qrCodeBytes, long expireSeconds) {
        loginHandler.handleQRCodeReady(qrCode, qrCodeBytes, expireSeconds);
    }


    /**
     * State constants are private, so outside code can only read the public fields; isState
     * compares against the constants used inside this class.
     */
    public static class RequestData {
        private static final int STATE_NONE = 0;
        private static final int STATE_LOGIN = 2;
        private static final int STATE_REFRESH = 3;
        private static final int STATE_LOGOUT = 4;

        public int state = STATE_NONE;
        public int invokeId = -1;
        public int loginMode;
        public int requestId = -1;
        public boolean manual;
        public Bundle tokenBundle;
        public VBLoginAccountInfo account;

        /**
         * Sets loginMode to -1 and leaves tokenBundle and account as they were.
         */
        public void reset(int rState, int rInvokeId,
                          int rRequestId, boolean rManual) {
            state = rState;
            loginMode = -1;
            invokeId = rInvokeId;
            manual = rManual;
            requestId = rRequestId;
        }

        public boolean isState(int rState) {
            return (rState == state);
        }

        /**
         * Clears the token bundle but not the account.
         */
        public void clear() {
            reset(STATE_NONE, -1, -1, false);
            tokenBundle = null;
        }

        /**
         * Like reset but keeps the given login mode; login paths use this so onLoginFinish can
         * report the mode.
         */
        public void start(int rState, int rLoginMode, int rInvokeId,
                          int rRequestId, boolean rManual) {
            this.state = rState;
            loginMode = rLoginMode;
            invokeId = rInvokeId;
            manual = rManual;
            requestId = rRequestId;
        }

        @Override
        public String toString() {
            StringBuilder buffer = new StringBuilder();
            buffer.append("[");
            buffer.append("state:").append(state);
            buffer.append(" invokeId:").append(invokeId);
            buffer.append(" loginMode:").append(loginMode);
            buffer.append(" requestId:").append(requestId);
            buffer.append(" requestManual:").append(manual);
            buffer.append(" tokenBundle:").append(tokenBundle);
            buffer.append(" account:").append(account);
            buffer.append("]");
            return buffer.toString();
        }
    }

    /**
     * Only acts when a refresh is in flight. It cancels the wire request by its id and reports
     * code 5 for manual refreshes only, then frees the slot for the caller.
     */
    private void checkCancelRefresh() {
        synchronized (LoginRequestHandler.this) {
            if (!mRequestData.isState(RequestData.STATE_REFRESH)) {
                return;
            }

            // 取消刷新请求
            AppCacheHolder.wireRequester.cancel(mRequestData.requestId);
            if (mRequestData.manual) {
                fireRequestRefreshEvent(mRequestData.invokeId,
                        5, "cancel request by new request", null);
            }

            // 清理数据
            mRequestData.reset(RequestData.STATE_NONE, -1,
                    -1, false);
        }
    }

    /**
     * If building the Date throws AssertionError, the raw millisecond value is logged instead.
     */
    private void printScheduleTimeLog(long refreshTime, boolean sameAlarmTime, VBLoginAccountInfo account) {
        try {
            QQAccountInfoFactory.logInfo(TAG, "nextRefreshTime, at:" +
                    new Date(refreshTime) + " sameAlarmTime=" + sameAlarmTime + " " + account);
        } catch (AssertionError error) {
            QQAccountInfoFactory.logInfo(TAG, "nextRefreshTime, runTime:" +
                    refreshTime + " sameAlarmTime=" + sameAlarmTime + " " + account);
        }
    }

}
