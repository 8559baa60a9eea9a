/*
 * Starts offline downloads through the player's download proxy and relays their events to a sink.
 * The constructor resolves the proxy-data directory and the download proxy for the given proxy
 * type, and starts a handler thread. doDownload2 checks the video info, fills the download
 * parameters (URL, file id, download type), starts a proxy task, registers a listener keyed by the
 * proxy's task id, and records the caller's task id against the proxy task id in taskIdMap. The
 * listener turns progress, finish and error callbacks into events or errors on the sink. On finish
 * or error it drops the mapping and unregisters itself.
 */
package app.download;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import androidx.activity.result.d_2;

import com.tencent.thumbplayer.api.proxy.TPDownloadParamData;
import com.tencent.thumbplayer.config.TPPlayerConfig;
import com.tencent.thumbplayer.core.downloadproxy.api.ITPDownloadProxy;
import com.tencent.thumbplayer.core.downloadproxy.api.ITPOfflineDownloadListener;
import com.tencent.thumbplayer.core.downloadproxy.apiinner.TPListenerManager;
import com.tencent.thumbplayer.datatransport.ITPProxyManagerAdapter;
import com.tencent.thumbplayer.datatransport.TPProxyGlobalManager;
import com.tencent.thumbplayer.datatransport.TPProxyUtils;

import player.messages.DownloadEventBridge;

import superplayer.ProxyDefaults;
import app.videoinfo.VideoInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import logging.Logger;

import util.ProxyHelper;

import strings.LogFormatter;

/**
 * 功能:离线下载管理类<p>
 */
public class OfflineDownloader {
    public static final String TAG = OfflineDownloader.class.getSimpleName();

    /** 下载事件回调 */
    public interface DownloadSink {}

    /** 应用程序上下文 */
    public final Context appContext;
    public Looper looper;
    public HandlerThread handlerThread;

    /** 下载的事件接收器 */
    public DownloadSink callback;

    /** 属性: downloadProxy */
    public ITPDownloadProxy downloadProxy;

    /**
     * Base directory for reported files; doDownload2 combines it with the file id and suffix into
     * the filePath sent with the finish event.
     */
    public final String downloadDir;
    /** 原子计数 */
    public final AtomicInteger taskCounter = new AtomicInteger(0);

    /** taskId 到 tpTaskId 的映射 */
    public final ConcurrentHashMap<Integer, Integer> taskIdMap = new ConcurrentHashMap<>();


    public OfflineDownloader(Context context, int proxyType) {
        int playerType = ProxyHelper.mapPlayerType(proxyType);
        // Falls back to ProxyDefaults.DEFAULT_DIR when the mapped player type fails
        // ProxyHelper.isValidType.
        downloadDir = ProxyHelper.isValidType(playerType) ? TPPlayerConfig.getProxyDataDir(playerType)
                : ProxyDefaults.DEFAULT_DIR;
        appContext = context.getApplicationContext();
        ITPProxyManagerAdapter adapter = TPProxyGlobalManager.getInstance()
                .getPlayerProxy(ProxyHelper.mapPlayerType(proxyType));
        // downloadProxy is assigned only when both the adapter and its download proxy exist;
        // otherwise it stays null.
        if (adapter != null && adapter.getDownloadProxy() != null) {
            downloadProxy = adapter.getDownloadProxy();
        }

        handlerThread = new HandlerThread(OfflineDownloader.class.getSimpleName());
        handlerThread.start();
    }

    /**
     * taskId is the caller's own id and is echoed in every event and error; the proxy assigns a
     * separate id, and taskIdMap links the two.
     */
    public final void doDownload2(VideoInfo info, final TPDownloadParamData downloadParam,
            final DownloadSink callback, final int taskId) {
        Logger.debug(TAG, "doDownload() videoInfo=" + info);
        // 检查视频信息是否够完整
        boolean checkOK = false;
        // Source type 1 needs a non-empty URL, status 1 and any format except 304. Source type 2
        // needs a non-empty URL and format 301, 302, 101 or 102. Any other source type is
        // rejected. Example: sourceType 2, format 302 and a URL passes; sourceType 2 with format
        // 304 fails.
        switch (info.sourceType) {
            case 1:
                if (!TextUtils.isEmpty(info.getUrl())
                        && info.status == 1
                        && info.format != 304) {
                    checkOK = true;
                }
                break;
            case 2:
                if (!TextUtils.isEmpty(info.getUrl())) {
                    switch (info.format) {
                        case 302:
                        case 301:
                        case 101:
                        case 102:
                            checkOK = true;
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
        // Rejected input is logged and reported to the sink as an error; no task id is mapped.
        if (!checkOK) {
            Logger.error(TAG, "doDownload() checkParamCorrect error, return");
            if (callback != null) {
                ((DownloadEventBridge) callback).sendError(taskId, -1, -1, "checkParamCorrect error");
            }
            return;
        }

        downloadParam.setUrl(info.getUrl());

        final String downloadFileID = ProxyHelper.getFileId(info);
        downloadParam.setDownloadFileID(downloadFileID);

        // 设置下载类型和文件后缀
        String fileType = ".mp4";
        int dlType = 0;
        // Formats 101 and 301 give dlType 1 with .mp4; 102 and 302 give dlType 3 with .hls; any
        // other format keeps dlType 0 and .mp4. A source type 2 request can reach this point only
        // with one of those four formats, so it always gets dlType 1 or 3.
        switch (info.format) {
            case 101:
            case 301:
                dlType = 1;
                break;
            case 102:
            case 302:
                dlType = 3;
                fileType = ".hls";
                break;
            default:
                break;
        }
        downloadParam.setDlType(dlType);

        final String vid = info.vid;
        // The path is built from downloadDir, the separator, the file id and the suffix. It is
        // only reported in the finish event and is not given to the proxy.
        final String filePath = LogFormatter.join(new StringBuilder().append(downloadDir), File.separator,
                downloadFileID, fileType);
        // By this point downloadParam carries the URL, file id and dlType, plus any duration set
        // by the listener adapter. It is converted with an empty extra map into the option passed
        // to startOfflineDownload.
        TPDownloadParamData option = TPProxyUtils.convertProxyDownloadParams(
                null,
                downloadParam,
                new HashMap<>()
        );
        // The proxy returns its own task id. That id keys the listener registration, startTask and
        // the later listener removal.
        final int tpTaskId = downloadProxy
                .startOfflineDownload(downloadFileID, option, null);
        // 设置回调
        TPListenerManager.getInstance()
                .setOfflineDownloadListener(tpTaskId, new ITPOfflineDownloadListener() {
                    @Override
                    public void onDownloadProgressUpdate(int progress,
                            int currentSpeedKbps, long downloadedSizeByte, long totalSizeByte, String playUrl) {
                        // Only the downloaded and total byte counts are forwarded; the progress
                        // value, speed and play URL are not.
                        if (callback != null) {
                            DownloadEventBridge bridge = (DownloadEventBridge) callback;
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("event", "onDownloadProgressUpdate");
                            map.put("taskId", taskId);
                            map.put("downloadedSizeByte", downloadedSizeByte);
                            map.put("totalSizeByte", totalSizeByte);
                            bridge.events.sendEvent(map);
                        }
                    }

                    @Override
                    public void onDownloadFinish() {
                        // The finish event carries vid, filePath and fileId together with the
                        // caller's taskId.
                        if (callback != null) {
                            DownloadEventBridge bridge = (DownloadEventBridge) callback;
                            HashMap map = d_2.n("event", "onDownloadFinish");
                            map.put("taskId", taskId);
                            map.put("vid", vid);
                            map.put("filePath", filePath);
                            map.put("fileId", downloadFileID);
                            bridge.events.sendEvent(map);
                        }
                        // The mapping is removed by the caller's task id, and the proxy id stored
                        // there is used to unregister this listener.
                        Integer tpTaskId = taskIdMap.remove(taskId);
                        if (tpTaskId != null) {
                            TPListenerManager.getInstance().removeOfflineDownloadListener(tpTaskId);
                        }
                    }

                    @Override
                    public void onDownloadError(int errorType, int errorCode, String extraInfo) {
                        if (callback != null) {
                            ((DownloadEventBridge) callback).sendError(taskId, errorType, errorCode, extraInfo);
                        }
                        // This is the same cleanup as on finish, so after either terminal event
                        // the caller's task id is no longer in taskIdMap.
                        Integer tpTaskId = taskIdMap.remove(taskId);
                        if (tpTaskId != null) {
                            TPListenerManager.getInstance().removeOfflineDownloadListener(tpTaskId);
                        }
                    }

                    // Status and CDN callbacks are ignored; nothing reaches the sink for them.
                    @Override
                    public void onDownloadStatusUpdate(int status) {

                    }

                    @Override
                    public void onDownloadCdnUrlInfoUpdate(String cdnGuid, String tcpSpeedInfo,
                            String cdnIp, String currentReqUrl) {

                    }

                    @Override
                    public void onDownloadCdnUrlUpdate(String newCdnUrl) {

                    }

                    @Override
                    public void onDownloadCdnUrlExpired(Map<String, String> cdnUrlMap) {

                    }

                    @Override
                    public void onDownloadProtocolUpdate(String protocol, String newUrl) {

                    }
                });
        // The listener is registered before the task is started, so callbacks from the started
        // task have a listener to reach.
        downloadProxy.startTask(tpTaskId);
        // A later download with the same caller task id replaces the earlier proxy id in the map.
        taskIdMap.put(taskId ,tpTaskId);
        Logger.info(TAG, "doDownload() map: taskId=" + taskId + "-> tpTaskId=" + tpTaskId);
    }
}
