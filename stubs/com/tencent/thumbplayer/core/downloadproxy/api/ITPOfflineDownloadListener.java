// Stand-in for the player SDK's offline download listener
// (com.tencent.thumbplayer.core.downloadproxy.api.ITPOfflineDownloadListener).
package com.tencent.thumbplayer.core.downloadproxy.api;

import java.util.Map;

public interface ITPOfflineDownloadListener {
    void onDownloadProgressUpdate(int progress, int currentSpeedKbps, long downloadedSizeByte, long totalSizeByte,
            String playUrl);

    void onDownloadFinish();

    void onDownloadError(int errorType, int errorCode, String extraInfo);

    void onDownloadStatusUpdate(int status);

    void onDownloadCdnUrlInfoUpdate(String cdnGuid, String tcpSpeedInfo, String cdnIp, String currentReqUrl);

    void onDownloadCdnUrlUpdate(String newCdnUrl);

    void onDownloadCdnUrlExpired(Map<String, String> cdnUrlMap);

    void onDownloadProtocolUpdate(String protocol, String newUrl);
}
