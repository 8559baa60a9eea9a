/*
 * Bridges a video-info lookup to an offline download: on success it copies the media duration into
 * the download parameters and hands the info to the downloader's doDownload2 under the same task
 * id. On failure it forwards the error domain, code and description to the downloader's sink as a
 * DownloadEventBridge.
 */
package app.download;

import com.tencent.thumbplayer.api.proxy.TPDownloadParamData;

import player.messages.DownloadEventBridge;

import app.videoinfo.VideoInfo;

import app.vinfo2.EventListeners;

/**
 * 视频信息回调的监听器, 收到视频信息后开始离线下载
 */
public class DownloadListenerAdapter implements EventListeners.VideoInfoCallback {

    /** 离线下载管理器 */
    public final OfflineDownloader downloader;
    /** 下载的参数 */
    public final TPDownloadParamData downloadParam;
    /** 任务id */
    public final int taskId;

    public DownloadListenerAdapter(OfflineDownloader downloader, TPDownloadParamData param, int taskId) {
        this.downloader = downloader;
        this.downloadParam = param;
        this.taskId = taskId;
    }

    /** 回调视频相关信息事件 */
    @Override
    public void onSuccess(VideoInfo videoInfo) {
        downloadParam.setFileDuration(videoInfo.mediaInfo.duration);
        // The sink is read from the downloader when the callback fires, so a sink set after this
        // adapter was built is the one used.
        downloader.doDownload2(videoInfo, downloadParam, downloader.callback, taskId);
    }

    /**
     * 回调错误事件
     *
     * @param domain 错误类型
     * @param errorCode 错误码
     * @param description 错误描述
     */
    @Override
    public void onError(VideoInfo info, int domain, int errorCode, String description) {
        // With no sink set, the error is dropped and nothing is reported.
        OfflineDownloader.DownloadSink callback = downloader.callback;
        if (callback != null) {
            ((DownloadEventBridge) callback).sendError(taskId, domain, errorCode, description);
        }
    }
}
