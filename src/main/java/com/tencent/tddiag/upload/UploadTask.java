/*
 * Mutable record of one upload job: identifiers, destination object key, url and multipart upload
 * id, retry count, time range, size limit, client info and label. Fields marked transient are left
 * out by Java serialization and by serializers that honour the modifier, which covers the ticket,
 * listener, ETag array, temp path, sizes and timing stamps. Getters and setters exist for the
 * transient fields and sizeLimit, while the other fields are read and written directly.
 */
package com.tencent.tddiag.upload;

import com.tencent.tddiag.protocol.ClientInfo;
import com.tencent.tddiag.protocol.TmpCosSecretInfo;
import com.tencent.tddiag.protocol.UploadListener;
import com.tencent.tddiag.protocol.UploadType;

import java.util.List;

public final class UploadTask {
    @UploadType
    public int uploadType;
    public long taskId;
    public String taskKey;
    public List<String> extraPathList;
    public String objectKey;
    public String url;
    public String uploadId;
    public String summary;
    public String extraInfo;
    public int retryCount;
    public long startTimestamp;
    public long endTimestamp;
    public transient long packStartTime;
    public transient long uploadStartTime;
    public transient long finishStartTime;
    public long sizeLimit;
    public ClientInfo clientInfo;
    /**
     * Holds one ETag per part in the same layout that listParts returns and
     * completeMultipartUpload takes, where index 0 is part 1.
     */
    public transient String[] etagList;
    public String zipName;
    public transient String tmpPath;
    public transient String urlPrefix;
    public transient TmpCosSecretInfo ticket;
    public transient long zipSize;
    /**
     * When passed as partCount to listParts, this sets the ETag array size and the highest part
     * number that is accepted.
     */
    public transient int partCount;
    public transient UploadListener listener;
    public transient boolean disableAsyncRetry;
    public String label;

    public final String[] getEtagList() {
        return etagList;
    }

    public final void setEtagList(String[] etagList) {
        this.etagList = etagList;
    }

    public final String getTmpPath() {
        return tmpPath;
    }

    public final void setTmpPath(String tmpPath) {
        this.tmpPath = tmpPath;
    }

    public final String getUrlPrefix() {
        return urlPrefix;
    }

    public final void setUrlPrefix(String urlPrefix) {
        this.urlPrefix = urlPrefix;
    }

    public final TmpCosSecretInfo getTicket() {
        return ticket;
    }

    public final void setTicket(TmpCosSecretInfo ticket) {
        this.ticket = ticket;
    }

    public final long getZipSize() {
        return zipSize;
    }

    public final void setZipSize(long zipSize) {
        this.zipSize = zipSize;
    }

    public final int getPartCount() {
        return partCount;
    }

    public final void setPartCount(int partCount) {
        this.partCount = partCount;
    }

    public final UploadListener getListener() {
        return listener;
    }

    public final void setListener(UploadListener listener) {
        this.listener = listener;
    }

    public final boolean getDisableAsyncRetry() {
        return disableAsyncRetry;
    }

    public final void setDisableAsyncRetry(boolean disableAsyncRetry) {
        this.disableAsyncRetry = disableAsyncRetry;
    }

    public final long getPackStartTime() {
        return packStartTime;
    }

    public final void setPackStartTime(long packStartTime) {
        this.packStartTime = packStartTime;
    }

    public final long getUploadStartTime() {
        return uploadStartTime;
    }

    public final void setUploadStartTime(long uploadStartTime) {
        this.uploadStartTime = uploadStartTime;
    }

    public final long getFinishStartTime() {
        return finishStartTime;
    }

    public final void setFinishStartTime(long finishStartTime) {
        this.finishStartTime = finishStartTime;
    }

    public final long getSizeLimit() {
        return sizeLimit;
    }

    public final void setSizeLimit(long sizeLimit) {
        this.sizeLimit = sizeLimit;
    }
}
