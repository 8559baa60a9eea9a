/*
 * Sets up QQ OpenSDK login. The constructor fills the shared QQOpenLoginSession with scope,
 * server-side flag and itself as listener, creates the OpenAuthClient for the app id, and grants
 * permission. The session forwards outcomes through this object's listener field.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import openauth.OpenAuthClient;

/**
 * OpenSDK登录流程管理类
 */
public class QQOpenLoginManager implements QQOpenLoginSession.QQOpenLoginListener {
    /**
     * The session casts its listener to this class and reads this field; while it is null, session
     * events are dropped.
     */
    public ChannelLoginListener listener;

    public QQOpenLoginManager(Context context, IVBQQLoginConfig config) {
        QQOpenLoginSession session = QQOpenLoginSession.getInstance();
        session.scope = config.getScope();
        session.loginServer = config.isServerSide();
        session.listener = this;
        String appId = String.valueOf(config.getAppID());
        String model = Build.MODEL;
        QQAccountInfoFactory.logInfo("QQOpenLogin", "QQOpenLogin, appid:" + appId + " scope:" + session.scope + " serverSide:" + session.loginServer + " Build.MODEL " + model);
        session.mOpenSDK = OpenAuthClient.createInstance(appId, context.getApplicationContext());
        try {
            // An empty Build.MODEL is replaced by "login". An Exception or LinkageError here is
            // logged rather than thrown, so construction still completes.
            OpenAuthClient.setPermissionGranted(true, TextUtils.isEmpty(model) ? "login" : model);
        } catch (Exception | LinkageError e) {
            QQAccountInfoFactory.logError("QQOpenLogin", "QQ OPEN_SDK version mismatching !!! ");
        }
    }


    /**
     * OpenSDK登录过程监听
     */
    public interface ChannelLoginListener {
        /**
         * reqData is the session's value echoed back; userAccount is null on failure.
         */
        void onQQChannelLoginFinish(int error, String errMsg, int reqData, QQUserAccount userAccount);

        void onQQChannelLoginStart(int reqData);

        void onQQChannelLoginCancel(int reqData);

    }

}
