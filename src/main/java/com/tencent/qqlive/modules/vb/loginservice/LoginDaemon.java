/*
 * Bound service that hands other processes a binder for calling handlers kept in the
 * LoginDaemonImpl singleton. invokeHandler looks up a BundleParser by integer type and returns its
 * Bundle result. registerListener forwards an action and its ConfigReader to the same singleton.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class LoginDaemon extends Service {
    public final IRemoteLoginCallbacks.Stub binder = new IRemoteLoginCallbacks.Stub() {
        @Override
        public Bundle invokeHandler(int type, Bundle data) {
            // An unregistered type yields a null Bundle rather than an error.
            BundleParser parser = LoginDaemonImpl.getInstance().handlersByType.get(type);
            return parser != null ? parser.invoke(data) : null;
        }

        @Override
        public void registerListener(String action, ConfigReader handler) {
            LoginDaemonImpl.getInstance().registerListener(action, handler);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        QQAccountInfoFactory.logInfo("LoginDaemon", "onBind " + intent);
        // Every bind returns the same binder instance held by this service.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        QQAccountInfoFactory.logInfo("LoginDaemon", "onCreate");
        LoginDaemonImpl.getInstance();//确保单例已创建
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        QQAccountInfoFactory.logInfo("LoginDaemon", "onDestroy");
    }

    @Override
    public void onRebind(Intent intent) {
        QQAccountInfoFactory.logInfo("LoginDaemon", "onRebind " + intent);
    }
}
