// Stand-in for the player SDK's download proxy (com.tencent.thumbplayer.core.downloadproxy.api.ITPDownloadProxy).
package com.tencent.thumbplayer.core.downloadproxy.api;

import com.tencent.thumbplayer.api.proxy.TPDownloadParamData;

public interface ITPDownloadProxy {
    int startOfflineDownload(String fileId, TPDownloadParamData param, ITPOfflineDownloadListener listener);

    void startTask(int taskId);

    void stopOfflineDownload(int taskId);

    void removeStorageCache(String fileId);
}
