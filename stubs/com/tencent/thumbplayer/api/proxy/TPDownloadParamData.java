// Stand-in for the player SDK's com.tencent.thumbplayer.api.proxy.TPDownloadParamData: the
// parameters of a download task (URL, file id, type, duration, p2p flag, extra options), as the
// app's offline downloader fills them.
package com.tencent.thumbplayer.api.proxy;

import java.util.Map;

public class TPDownloadParamData {
    private String url;
    private String savePath;
    private String downloadFileID;
    private int dlType;
    private int fp2p;
    private long fileDuration;
    private Map<String, Object> extInfoMap;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getDownloadFileID() {
        return downloadFileID;
    }

    public void setDownloadFileID(String downloadFileID) {
        this.downloadFileID = downloadFileID;
    }

    public int getDlType() {
        return dlType;
    }

    public void setDlType(int dlType) {
        this.dlType = dlType;
    }

    public void setFp2p(int fp2p) {
        this.fp2p = fp2p;
    }

    public long getFileDuration() {
        return fileDuration;
    }

    public void setFileDuration(long fileDuration) {
        this.fileDuration = fileDuration;
    }

    public Map<String, Object> getExtInfoMap() {
        return extInfoMap;
    }

    public void setExtInfoMap(Map<String, Object> extInfoMap) {
        this.extInfoMap = extInfoMap;
    }
}
