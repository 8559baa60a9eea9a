package com.tencent.thumbplayer.core.downloadproxy.api;

/**
 * Stand-in for the thumbplayer download proxy's report listener: the proxy hands it its QUIC
 * quality and download-info reports as JSON strings.
 */
public interface ITPDownloadListener {
    void onQuicQualityReportUpdate(String data);

    void onDownloadInfoReportUpdate(String data);
}
