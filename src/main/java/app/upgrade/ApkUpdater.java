/*
 * Downloads an APK with the platform DownloadManager and later opens the system installer for it.
 * downloadApk picks a downloader and attaches a DownloadErrorListener that holds this updater. It
 * then checks free space, clears the target path, enqueues the request and registers the
 * downloader's DownloadObserver on the downloads content URI. installApk is called from
 * DownloadFinishObserver; it checks the file MD5, launches the installer with a content or file
 * URI and reports an install event. Both methods read shared settings from the UpgradeSdk
 * singleton.
 */
package app.upgrade;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.tencent.upgrade.bean.ApkBasicInfo;
import com.tencent.upgrade.bean.ReportParam;

import java.io.File;
import java.lang.reflect.Method;

import callback.DownloadErrorCallback;
import digest.Md5Utils;
import download.DefaultDownloader;
import download.Downloader;
import app.util2.Assertions;
import logging.UpgradeLog;
// app 下载、安装和更新的类：调用可以选择使用定制下载器或者默认下载器、调用安装界面进行安装
public class ApkUpdater {
    /**
     * Set on each downloadApk call, either from UpgradeSdk or as a new DefaultDownloader.
     */
    public Downloader downloader;

    public void installApk(String apkPath, String md5) {
        Assertions.logUpgradeDebug("UpgradeDialogPresenter", "installApk apkPath = " + apkPath + ", md5 = " + md5);
        // The file's digest is compared with the expected md5. On a mismatch the method only logs
        // and returns, so no install event is reported.
        String fileMd5 = Md5Utils.getFileMd5(new File(apkPath));
        UpgradeLog.info("Md5Utils", fileMd5);
        if (!Md5Utils.isMd5Equal(fileMd5, md5)) {
            UpgradeLog.info("UpgradeDialogPresenter", "installApk failed,APK MD5 check failed");
        } else {
            Context context = UpgradeSdk.getInstance().context;
            Assertions.logUpgradeDebug("ApkInstallUtil", "installApk called");
            boolean isInstall = true;
            try {
                File file = new File(apkPath);
                // The second argument false makes the APK readable by every user, not only the
                // owner, so the installer process can read it.
                file.setReadable(true, false);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // From API 24 the installer gets a FileProvider content URI plus a read-grant
                // flag. Older releases take a plain file URI instead.
                if (Build.VERSION.SDK_INT >= 24) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // FileProvider 不存在时直接进入异常分支
                    Class.forName("androidx.core.content.FileProvider");
                    // The authority is the app package name plus ".UpdateFileProvider", so the
                    // host manifest must declare a provider with that authority.
                    String authority = context.getPackageName() + ".UpdateFileProvider";
                    Object uriObject = null;
                    try {
                        Method getUriForFile = Class.forName("androidx.core.content.FileProvider")
                                .getDeclaredMethod("getUriForFile", Context.class, String.class, File.class);
                        getUriForFile.setAccessible(true);
                        // getUriForFile is static, so it is invoked with a null receiver. Any
                        // reflection failure leaves uriObject null, which leads to the failure
                        // branch below.
                        uriObject = getUriForFile.invoke(null, context, authority, file);
                    } catch (Exception e) {
                        // 反射失败时 contentUri 为 null
                    }
                    Uri contentUri = (Uri) uriObject;

                    // FLAG_ACTIVITY_NEW_TASK is needed because context may not be an Activity.
                    if (contentUri != null) {
                        Assertions.logUpgradeDebug("ApkInstallUtil", "contentUri is " + contentUri);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        UpgradeLog.info("ApkInstallUtil", "file location is " + file.toString());
                        UpgradeLog.info("ApkInstallUtil", "install failed, contentUri is null!");
                        isInstall = false;
                    }
                } else {
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                UpgradeLog.info("ApkInstallUtil", "installApk exception " + Log.getStackTraceString(e));
                e.printStackTrace();
                // isInstall only records whether the installer activity was started, not whether
                // the user finished the install.
                isInstall = false;
            }
            Assertions.logUpgradeDebug("ReportManager", "reportInstall success = " + isInstall);
            // The install event is reported with result 0 when the installer was launched and 1
            // otherwise.
            new ReportParam()
                    .setEventType("install")
                    .setEventResult((byte) (isInstall ? 0 : 1))
                    .report();
        }
    }

    public void downloadApk(ApkBasicInfo apkInfo, boolean isUseDefaultDownloader) {
        this.downloader = UpgradeSdk.getInstance().downloader;
        // Passing true replaces the SDK's downloader with a new DefaultDownloader for this call.
        if (isUseDefaultDownloader) {
            this.downloader = new DefaultDownloader();
        }
        DownloadErrorCallback callback = new DownloadErrorListener(this, apkInfo);
        String downloadUrl = apkInfo.getDownloadUrl();
        long apkSize = apkInfo.getApkSize();
        String apkFilePath = Assertions.getApkFilePath(apkInfo);
        apkInfo.getApkMd5();
        // The downloader is cast to DefaultDownloader, so this method needs the chosen downloader
        // to be that type; any other type fails the cast.
        DefaultDownloader defaultDownloader = (DefaultDownloader) downloader;
        // The started flag makes repeat calls on the same downloader skip the download. Only the
        // pop report below still runs.
        if (!defaultDownloader.started) {
            defaultDownloader.started = true;
            defaultDownloader.callback = callback;
            Assertions.logUpgradeDebug("DefaultDownLoader", "execute download: " + downloadUrl + ", size = " + apkSize);
            defaultDownloader.filePath = apkFilePath;
            File externalFilesDir = defaultDownloader.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            // If no external downloads directory exists, or it has less free space than the APK
            // needs, the callback fails. For example, 50 MB free against an 80 MB APK fails before
            // anything is queued.
            if (externalFilesDir == null || externalFilesDir.getFreeSpace() < apkSize) {
                UpgradeLog.info("DefaultDownLoader", "do not has enough space");
                ((DownloadErrorListener) defaultDownloader.callback).onFail(new Exception("do not have enough space"));
                defaultDownloader.started = true;
            } else {
                // 删除已存在的同名文件或目录
                File oldFile = new File(defaultDownloader.filePath);
                // Anything already at the target path is cleared first. A directory is emptied
                // recursively and the path is then deleted, and both steps ignore their own
                // exceptions.
                if (oldFile.exists()) {
                    try {
                        if (oldFile.isDirectory()) {
                            Assertions.deleteRecursively(oldFile);
                        }
                    } catch (Exception e) {
                        Log.e("Debug_FileUtils", Log.getStackTraceString(e));
                    }
                    try {
                        oldFile.delete();
                    } catch (Exception e) {
                    }
                }
                File downloadFile = new File(defaultDownloader.filePath);
                Assertions.logUpgradeDebug("DefaultDownLoader", "downloadFile = " + defaultDownloader.filePath);
                Assertions.logUpgradeDebug("DefaultDownLoader", "NotificationVisibility = true");
                try {
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
                    request.setDestinationUri(Uri.fromFile(downloadFile));
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                    // With allowMobileNetwork set, the download may use mobile data or Wi-Fi;
                    // otherwise it runs on Wi-Fi only.
                    if (UpgradeSdk.getInstance().allowMobileNetwork) {
                        request.setAllowedNetworkTypes(
                                DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                    } else {
                        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
                    }
                    defaultDownloader.downloadManager =
                            (DownloadManager) defaultDownloader.context.getSystemService(Context.DOWNLOAD_SERVICE);
                    // The id returned by enqueue is kept so the observer can look up this
                    // download.
                    defaultDownloader.downloadId = defaultDownloader.downloadManager.enqueue(request);
                    Assertions.logUpgradeDebug("DefaultDownLoader", "downloadId = " + defaultDownloader.downloadId);
                    defaultDownloader.downloadObserver = defaultDownloader.new DownloadObserver();
                    // The observer watches every change under the app's downloads URI, including
                    // descendants, because of the true argument.
                    defaultDownloader.context.getContentResolver().registerContentObserver(
                            Uri.parse("content://downloads/my_downloads"), true, defaultDownloader.downloadObserver);
                } catch (Exception e) {
                    ((DownloadErrorListener) defaultDownloader.callback).onFail(e);
                }
            }
        }
        // A pop event with result 3 is reported after every call, whether the download was queued,
        // skipped or failed.
        Assertions.logUpgradeDebug("ReportManager", "reportUpgrade");
        ReportParam reportParam = new ReportParam()
                .setEventType("pop")
                .setEventResult((byte) 3);
        reportParam.report();
    }
}
