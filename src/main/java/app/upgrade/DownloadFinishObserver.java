/*
 * When b() is called, it logs, calls remove(this) on ActivityLifeCycleMonitor.c_2.a.c and resets
 * LoggerHolder. It then hands the APK path and the expected MD5 from the listener's APK info to
 * ApkUpdater.installApk. a() does nothing.
 */
package app.upgrade;

import com.tencent.upgrade.monitor.ActivityLifeCycleMonitor;

import state.LoggerHolder;
import app.util2.Assertions;
// 下载完成后等待应用回到前台，再安装 APK
public class DownloadFinishObserver implements ActivityLifeCycleMonitor.b_2 {
    public final DownloadErrorListener downloadListener;
    public final String apkPath;

    public DownloadFinishObserver(DownloadErrorListener downloadListener, String apkPath) {
        this.downloadListener = downloadListener;
        this.apkPath = apkPath;
    }

    @Override
    public void b() {
        Assertions.logUpgradeDebug("UpgradeDialogPresenter", "onDownloadFinish onAppEnter");
        ActivityLifeCycleMonitor.c_2.a.c.remove(this);
        LoggerHolder.reset();
        // The expected MD5 comes from the same ApkBasicInfo that was used to start the download.
        downloadListener.outer.installApk(apkPath, downloadListener.apkInfo.getApkMd5());
    }

    @Override
    public void a() {
    }
}
