/*
 * Handles a failed APK download by logging the stack trace and calling
 * LoggerHolder.setDownloading(false). It also keeps the updater and APK info that
 * DownloadFinishObserver later uses to install.
 */
package app.upgrade;

import android.util.Log;

import com.tencent.upgrade.bean.ApkBasicInfo;

import callback.DownloadErrorCallback;
import state.LoggerHolder;
import logging.UpgradeLog;
// 实现下载 app 过程中的错误监听类：处理下载失败的情况
public class DownloadErrorListener implements DownloadErrorCallback {
    public final ApkUpdater outer;
    public final ApkBasicInfo apkInfo;

    public DownloadErrorListener(ApkUpdater outer, ApkBasicInfo apkInfo) {
        this.outer = outer;
        this.apkInfo = apkInfo;
    }

    public void onFail(Exception e) {
        UpgradeLog.info("UpgradeDialogPresenter", "startDownload onFail " + Log.getStackTraceString(e));
        LoggerHolder.setDownloading(false);
        e.printStackTrace();
    }
}
