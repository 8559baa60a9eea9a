/*
 * Process-wide singleton that receives the OpenSDK outcome through ReshubListener callbacks. Each
 * handled outcome first closes the login Activity, then reaches QQOpenLoginManager's
 * ChannelLoginListener with reqData echoed back. The listener field must hold a
 * QQOpenLoginManager, because every path casts it to that class.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import android.app.Activity;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import openauth.OpenAuthClient;
import callback.ReshubListener;

/**
 * 腾讯OpenLogin辅助类
 */
public class QQOpenLoginSession implements ReshubListener {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance.
     */
    public static volatile QQOpenLoginSession instance;
    public OpenAuthClient mOpenSDK;
    public QQOpenLoginListener listener;
    public boolean isLogin;
    public boolean loginServer;
    public String scope;
    /**
     * Held weakly so the session does not keep a closed Activity alive.
     */
    public WeakReference<Activity> activityRefs;
    public int reqData;

    public static QQOpenLoginSession getInstance() {
        if (instance == null) {
            synchronized (QQOpenLoginSession.class) {
                if (instance == null) {
                    instance = new QQOpenLoginSession();
                }
            }
        }
        return instance;
    }


    /**
     * Handled as a cancellation: it logs "onCancel", closes the Activity and reports a cancel with
     * reqData.
     */
    @Override
    public void onStart() {
        QQAccountInfoFactory.logInfo("QQOpenLogin", "onCancel");
        finishActivity();
        if (listener != null) {
            QQOpenLoginManager.ChannelLoginListener channelListener = ((QQOpenLoginManager) listener).listener;
            if (channelListener != null) {
                channelListener.onQQChannelLoginCancel(reqData);
            }
        }
    }

    @Override
    public void onResult(Object response) {
        // 响应中带有 access_token，不写入日志
        QQAccountInfoFactory.logInfo("QQOpenLogin", "onComplete, has response:" + (response != null));
        finishActivity();
        String msg = "json error";
        int rc = 0;
        QQUserAccount userAccount = null;

        // A JSONObject yields an account only when access_token is non-empty and expires_in is
        // positive; otherwise msg stays "json error".
        if (response instanceof JSONObject) {
            JSONObject jo = ((JSONObject) response);

            try {
                String token = jo.optString("access_token", "");
                long expiresTS = jo.optLong("expires_in", 0);
                String openId = jo.optString("openid", "");
                if (!TextUtils.isEmpty(token) && expiresTS > 0) {
                    // If isLogin is set or the flow is not server side, the token fills the access
                    // slot and the refresh slot stays null. Only with loginServer true and isLogin
                    // false does it fill the refresh slot, e.g. QQUserAccount(null, token, openId,
                    // expires).
                    userAccount = new QQUserAccount(isLogin || !loginServer ? token : null, isLogin || !loginServer ? null : token, openId, expiresTS);
                }

            } catch (Exception e) {
                QQAccountInfoFactory.logError("QQOpenLogin", "parseUserAccount exception:" + e);
            }
        } else {
            // Any response that is not a JSONObject, including null, ends here.
            msg = "数据为null";
        }

        if (userAccount != null) {
            if (listener != null) {
                QQOpenLoginManager.ChannelLoginListener channelListener = ((QQOpenLoginManager) listener).listener;
                if (channelListener != null) {
                    channelListener.onQQChannelLoginFinish(rc, "", reqData, userAccount);
                }
            }
        } else {
            // Failure is reported as code 11 with whichever message was set.
            notifyFailure(11, msg);
        }
    }

    public final void notifyFailure(int code, String msg) {
        if (listener != null) {
            QQOpenLoginManager.ChannelLoginListener channelListener = ((QQOpenLoginManager) listener).listener;
            if (channelListener != null) {
                channelListener.onQQChannelLoginFinish(code, msg, reqData, null);
            }
        }
    }

    @Override
    public void onError(int code) {
        QQAccountInfoFactory.logInfo("QQOpenLogin", "onWarning code:" + code);
    }

    /**
     * Reported as code 20 with message errorMsg[errorCode], for example "timeout[3]".
     */
    @Override
    public void onReport(com.tencent.rdelivery.reshub.report.ErrorInfo errorInfo) {
        QQAccountInfoFactory.logInfo("QQOpenLogin", "onError uiError:" + errorInfo);
        finishActivity();
        notifyFailure(20, errorInfo.errorMsg + "[" + errorInfo.errorCode + "]");
    }

    /**
     * Skips an Activity that is collected, finishing or destroyed; anything thrown by finish is
     * logged, not propagated.
     */
    public final void finishActivity() {
        Activity activity = activityRefs == null ? null : activityRefs.get();
        if (activity == null) {
            return;
        }
        try {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.finish();
            }
        } catch (Throwable e) {
            QQAccountInfoFactory.logError("QQOpenLogin", e.getMessage());
        }
    }

    /**
     * Has no methods; the session still requires a QQOpenLoginManager here because it casts to
     * that class.
     */
    public interface QQOpenLoginListener {
    }
}
