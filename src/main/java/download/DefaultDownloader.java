/*
 * Holds the state of one system DownloadManager download of an APK and watches it through a
 * content observer. On every change the observer queries the row of downloadId. On success it
 * stops watching and hands the file path and callback to a DownloadFinishObserver; on failure it
 * stops watching and reports the id through the callback. Running or pending statuses are ignored,
 * so the observer stays registered until one of the two end states is seen.
 */
package download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.tencent.upgrade.monitor.ActivityLifeCycleMonitor;

import app.upgrade.DownloadErrorListener;
import app.upgrade.DownloadFinishObserver;
import app.upgrade.UpgradeSdk;
import callback.DownloadErrorCallback;
import logging.UpgradeLog;

// 默认下载器：系统 DownloadManager 下载 APK，下载完成后等待安装
public class DefaultDownloader implements Downloader {
    public final Context context = UpgradeSdk.getInstance().context;
    public boolean started;
    public DownloadErrorCallback callback;
    public String filePath;
    public DownloadManager downloadManager;
    public long downloadId;
    public DownloadObserver downloadObserver;

    // 监听 content://downloads/my_downloads 的变化，查询本次下载的状态
    public class DownloadObserver extends ContentObserver {
        public DownloadObserver() {
            // Change callbacks are delivered on the main looper.
            super(new Handler(Looper.getMainLooper()));
        }

        @Override
        public void onChange(boolean selfChange) {
            int status;
            try (Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId))) {
                // A missing or empty row is ignored and the observer stays registered.
                if (cursor == null || !cursor.moveToFirst()) {
                    return;
                }
                status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                context.getContentResolver().unregisterContentObserver(this);
                UpgradeLog.info("DefaultDownLoader", "download finished: " + filePath);
                // The APK is installed when the app next comes to the foreground.
                ActivityLifeCycleMonitor.c_2.a.c.add(new DownloadFinishObserver((DownloadErrorListener) callback, filePath));
            } else if (status == DownloadManager.STATUS_FAILED) {
                context.getContentResolver().unregisterContentObserver(this);
                callback.onFail(new Exception("download failed, id = " + downloadId));
            }
        }
    }
}
