/*
 * Holds one upload's identity, progress and result, and reports changes to a weakly held
 * StateListener. The identity fields are fixed at construction; the rest are public and filled by
 * the transaction callbacks or by a database row. setState and setUploadedBytes are the only
 * members that notify.
 */
package video.upload;

import java.lang.ref.WeakReference;
import java.util.List;

import uploadapi.UploadTaskInfo;

public final class UploadTaskWrapper implements UploadTaskInfo {
    public final String taskKey;
    public final String groupKey;
    public final String filePath;
    public int state;
    /**
     * The server session key of the upload, kept as bytes and read as text through getVideoId
     * using the platform default charset.
     */
    public byte[] videoIdBytes;
    public long uploadedBytes;
    public long fileSize;
    public List<String> uploadUrls;
    public long speed;
    public byte[] checksum;
    public String vid;
    public byte[] fileMd5;
    public int errorCode;
    /**
     * Row id in UploadTask; zero means not yet inserted, and this decides between insert and
     * update.
     */
    public long dbId;
    public WeakReference<StateListener> listenerRef;

    public UploadTaskWrapper(final String taskKey, final String groupKey, final String filePath) {
        this.uploadedBytes = 0L;
        this.taskKey = taskKey;
        this.groupKey = groupKey;
        this.filePath = filePath;
    }

    @Override
    public String getTaskKey() {
        return this.taskKey;
    }

    @Override
    public String getGroupKey() {
        return this.groupKey;
    }

    @Override
    public String getFilePath() {
        return this.filePath;
    }

    @Override
    public int getState() {
        return this.state;
    }

    /**
     * Setting the current state again is ignored and no listener hears it. Otherwise the listener
     * gets the old value, on the caller's thread.
     */
    public void setState(final int state) {
        final int state2 = this.state;
        if (state2 == state) {
            return;
        }
        this.state = state;
        if (this.listenerRef != null) {
            final StateListener stateListener = this.listenerRef.get();
            if (stateListener != null) {
                stateListener.onStateChanged(state2, this);
            }
        }
    }

    @Override
    public long getUploadedBytes() {
        return this.uploadedBytes;
    }

    /**
     * Unlike setState, this notifies on every call, even when the count is unchanged.
     */
    public void setUploadedBytes(final long uploadedBytes) {
        this.uploadedBytes = uploadedBytes;
        if (this.listenerRef != null) {
            final StateListener stateListener = this.listenerRef.get();
            if (stateListener != null) {
                stateListener.onProgressChanged(this);
            }
        }
    }

    @Override
    public long getFileSize() {
        return this.fileSize;
    }

    @Override
    public List<String> getUploadUrls() {
        return this.uploadUrls;
    }

    @Override
    public long getSpeed() {
        return this.speed;
    }

    @Override
    public byte[] getChecksum() {
        return this.checksum;
    }

    @Override
    public String getVid() {
        return this.vid;
    }

    @Override
    public byte[] getFileMd5() {
        return this.fileMd5;
    }

    @Override
    public int getErrorCode() {
        return this.errorCode;
    }

    public String getVideoId() {
        // Null bytes give null, which toContentValues then stores as a null video_id.
        return (this.videoIdBytes == null) ? null : new String(this.videoIdBytes);
    }

    @Override
    public String toString() {
        return "UploadTaskWrapper{mTaskKey='" + this.taskKey + '\'' + ", mGroupKey='" + this.groupKey + '\'' + ", mFilePath='" + this.filePath + '\'' + ", mState=" + this.state + ", mVideoId='" + this.getVideoId() + '\'' + ", mUploadedBytes=" + this.uploadedBytes + ", mVid='" + this.vid + '\'' + ", mErrorCode=" + this.errorCode + '}';
    }

    public interface StateListener {
        void onStateChanged(int oldState, UploadTaskWrapper task);

        void onProgressChanged(UploadTaskWrapper task);
    }
}
