/*
 * Sets up sharing support in the app's main process. It resolves the app's display name and stores
 * the context, fixed identifier strings, that name and a mipmap resource id in LoggerHolder's
 * static fields, then installs a new ShareLoggerImpl as Logger2.shareLogger. A missing app name
 * throws IllegalArgumentException before any field is assigned, leaving all of them untouched.
 */
package app.init;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.storyverse.R;

import app.upload2.LoggerHolder;
import sharelog.ShareLoggerImpl;
import common.AppContextProvider;
import view.Logger2;
import app.util2.Assertions;

/**
 * Fills the static fields of LoggerHolder and sets Logger2's share logger.
 */
public class ShareSdkInitializer implements Runnable {

    @Override
    public void run() {
        Context context = AppContextProvider.getContext();
        // Only the process named after the package, Android's default process, continues; other
        // processes of the app skip setup.
        if (!AppContextProvider.getContext().getPackageName().equals(Assertions.getCurrentProcessName(AppContextProvider.getContext()))) {
            return;
        }
        ShareLoggerImpl eventDispatcher = new ShareLoggerImpl();
        String QQAppId = String.valueOf(101998178);
        String qqAppName = getAppName(context);
        if (QQAppId == null) {
            throw new IllegalArgumentException("Share QQ AppId is null");
        }
        if (qqAppName == null) {
            throw new IllegalArgumentException("Share AppName is null");
        }
        LoggerHolder.appContext = context;
        LoggerHolder.deviceId = QQAppId;
        LoggerHolder.userId = "YOUR_WECHAT_APP_ID";
        LoggerHolder.region = qqAppName;
        LoggerHolder.sessionId = "com.tencent.storyverse.fileprovider";
        LoggerHolder.retryInterval = R.mipmap.sv_ic_android;
        Logger2.shareLogger = eventDispatcher;
    }

    /**
     * Reads the label through its resource id; any exception, such as a label with no resource id,
     * yields null, and run then throws.
     */
    private static synchronized String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
