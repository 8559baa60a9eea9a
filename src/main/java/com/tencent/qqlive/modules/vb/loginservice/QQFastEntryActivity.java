/*
 * Hosts a QQ open-platform login for the login handler. onCreate reads whether QR login was
 * requested, records this activity in the shared QQOpenLoginSession, reports the start to the
 * channel listener, clears any still-valid SDK session and starts one of three login flows. When
 * no flow can start, the session is told of the failure with code 20 and the activity finishes at
 * once. onActivityResult passes the SDK result back to the session only when it reached the
 * recorded activity, and then always finishes. Touch and configuration events are also reported to
 * ActivityMonitor.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import authcore.AuthSession;
import openauth.OpenAuthClient;
import openlog.OpenLog;
import report.view.ActivityMonitor;

import java.lang.ref.WeakReference;

/**
 * 用于QQ登录中活动管理
 */

public final class QQFastEntryActivity extends Activity {
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The monitor is called both before and after dispatch, and only the second call carries
        // the real handled result.
        ActivityMonitor.Holder.INSTANCE.onDispatchTouchEvent(this, event, false, true);
        boolean sup = super.dispatchTouchEvent(event);
        ActivityMonitor.Holder.INSTANCE.onDispatchTouchEvent(this, event, sup, false);
        return sup;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        QQAccountInfoFactory.logInfo("QQFastEntryActivity", "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode + "isfinish:" + this.isFinishing() + this);
        // A result that arrives while the activity is already finishing is dropped, with no
        // dispatch and no second finish.
        if (this.isFinishing()) return;
        QQOpenLoginSession session = QQOpenLoginSession.getInstance();
        QQAccountInfoFactory.logDebug("QQOpenLogin", "handleActivityResult");
        WeakReference<Activity> activityRef = session.activityRefs;
        // 仅处理由本页面发起的QQ登录结果
        if (this == (activityRef != null ? activityRef.get() : null) && (requestCode == 11101 || requestCode == 10102)) {
            OpenAuthClient.dispatchActivityResult(requestCode, resultCode, data, session);
        }
        // Finishing in every remaining branch means this entry screen lasts only for one login
        // round trip.
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ActivityMonitor.Holder.INSTANCE.onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QQAccountInfoFactory.logInfo("QQFastEntryActivity", "onCreate: " + this);
        QQOpenLoginSession session = QQOpenLoginSession.getInstance();
        QQAccountInfoFactory.logDebug("QQOpenLogin", "onActivityCreate");
        Intent intent = getIntent();
        boolean loginStarted = false;
        // A null intent fails the login at once; loginStarted stays false, so the activity
        // finishes below.
        if (intent == null) {
            session.notifyFailure(20, "intent is null");
        } else {
            // The boolean extra becomes 1 or 0 because the listener and the session take the QR
            // flag as an int.
            int useQrCode = intent.getBooleanExtra("key_handler_qrcode_login", false) ? 1 : 0;
            session.activityRefs = new WeakReference<>(this);
            QQOpenLoginSession.QQOpenLoginListener callback = session.listener;
            if (callback != null) {
                // Assumes the session's listener is a QQOpenLoginManager. Its listener field is
                // the handler set in QQLoginRequestHandler.onPrepareToken, so the start is
                // reported back to that handler.
                QQOpenLoginManager.ChannelLoginListener listener = ((QQOpenLoginManager) callback).listener;
                if (listener != null) {
                    listener.onQQChannelLoginStart(useQrCode);
                }
            }
            QQAccountInfoFactory.logInfo("QQOpenLogin", "doSSOLogin useQrCode:" + (useQrCode != 0) + " serverSide:" + session.loginServer);
            OpenAuthClient client = session.mOpenSDK;
            if (client != null) {
                AuthSession auth = client.auth;
                OpenLog.info("openSDK_LOG.QQAuth", "isSessionValid(), result = " + (auth.token.isValid() ? "true" : "false"));
                boolean sessionValid = auth.token.isValid();
                OpenLog.info("openSDK_LOG.Tencent", "isSessionValid() isvalid =" + sessionValid);
                OpenAuthClient.reportResult("isSessionValid", sessionValid);
                // A still-valid token is cleared, so each entry starts a fresh authorization
                // instead of reusing the old session.
                if (sessionValid) {
                    session.mOpenSDK.clearSession();
                }
                session.isLogin = useQrCode != 0;
                session.reqData = useQrCode;
                int result;
                // QR login takes priority over server-side mode. The forced-QR extra is put on
                // this activity's intent before loginWithOptions is called with this activity.
                if (useQrCode != 0) {
                    session.activityRefs = new WeakReference<>(this);
                    if (getIntent() != null) {
                        getIntent().putExtra("KEY_FORCE_QR_LOGIN", true);
                    }
                    OpenAuthClient loginClient = session.mOpenSDK;
                    String scope = session.scope;
                    OpenLog.info("openSDK_LOG.Tencent", "login() with activity, scope is " + scope);
                    OpenAuthClient.reportCall("login_qrcode", "scope", scope, "qrcode", Boolean.TRUE);
                    AuthSession loginAuth = loginClient.auth;
                    OpenLog.info("openSDK_LOG.QQAuth", "login()");
                    result = loginAuth.loginWithOptions(this, null, scope, session, "", true);
                } else if (session.loginServer) {
                    OpenAuthClient loginClient = session.mOpenSDK;
                    String scope = session.scope;
                    OpenLog.info("openSDK_LOG.Tencent", "loginServerSide() with activity, scope = " + scope + ",server_side");
                    OpenAuthClient.reportCall("loginServerSide_activity", "scope", scope);
                    // Server-side mode appends ",server_side" to the configured scope; for
                    // example, scope "all" becomes "all,server_side".
                    result = loginClient.auth.login(this, scope + ",server_side", session);
                    QQAccountInfoFactory.logInfo("QQOpenLogin", "QQOpenLogin, loginServerSide: " + result);
                } else {
                    OpenAuthClient loginClient = session.mOpenSDK;
                    String scope = session.scope;
                    OpenLog.info("openSDK_LOG.Tencent", "login() with activity, scope is " + scope);
                    OpenAuthClient.reportCall("login_scope", "scope", scope);
                    result = loginClient.auth.login(this, scope, session);
                }
                // A non-negative result means the SDK started the flow. A negative one is reported
                // as a failure with the value in brackets, so -1 becomes "[-1]".
                if (result >= 0) {
                    loginStarted = true;
                } else {
                    session.notifyFailure(20, "[" + result + "]");
                }
            } else {
                session.notifyFailure(20, "mTencent is null");
            }
        }
        // The activity finishes only when nothing started, so a started login keeps it alive to
        // receive onActivityResult.
        if (!loginStarted) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        QQAccountInfoFactory.logInfo("QQFastEntryActivity", "onDestroy: " + this);
        QQOpenLoginSession.getInstance();
        QQAccountInfoFactory.logDebug("QQOpenLogin", "onActivityDestroy");
    }
}
