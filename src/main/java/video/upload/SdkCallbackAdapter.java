package video.upload;

import java.lang.ref.WeakReference;
import java.util.List;

import transfer.ServerConfig;

/**
 * Moves the task along its upload's transaction: uploading (1) once started, then progress, then
 * success (3) with vid and URLs or failed (-1) with the error code. Holds the listener weakly so a
 * pending upload does not keep the delegate alive.
 */
public class SdkCallbackAdapter implements ServerConfig {

    public final UploadTaskWrapper task;
    public final WeakReference<IdMappingListener> listenerRef;

    public SdkCallbackAdapter(UploadTaskWrapper task, IdMappingListener listener) {
        this.task = task;
        this.listenerRef = new WeakReference<IdMappingListener>(listener);
        task.setState(0);
    }

    @Override
    public void onStarted(int transId) {
        IdMappingListener listener = listenerRef.get();
        if (listener != null) {
            listener.onVideoIdReceived(task.getTaskKey(), transId);
        }
        task.setState(1);
    }

    /** The server session key is what the task is resumed by (UploadRequest key of a resume). */
    @Override
    public void onSessionKey(byte[] sessionKey) {
        task.videoIdBytes = sessionKey;
    }

    @Override
    public void onProgress(long uploadedBytes, long fileSize, long speed) {
        task.fileSize = fileSize;
        task.speed = speed;
        task.setUploadedBytes(uploadedBytes);
    }

    @Override
    public void onSuccess(String vid, List<String> urls, byte[] response) {
        task.vid = vid;
        task.uploadUrls = urls;
        task.fileMd5 = response;
        task.setState(3);
    }

    @Override
    public void onFailed(int errorCode, byte[] response) {
        task.errorCode = errorCode;
        task.checksum = response;
        task.setState(-1);
    }

    public interface IdMappingListener {
        void onVideoIdReceived(String taskKey, int state);
    }
}
