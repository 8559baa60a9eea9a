/*
 * Builds and submits an upload transaction for an UploadRequest and returns the task that tracks
 * it. submitTask checks the request and wraps it in an UploadTaskWrapper whose state listener is
 * held weakly. It attaches an SdkCallbackAdapter that reports transaction events back to that task
 * and to this object, then hands the UploadFile to the shared connection manager's transaction
 * manager. Transaction ids reported at start are kept in taskStates by task key.
 */
package video.upload;

import android.text.TextUtils;

import com.tencent.highway.transaction.UploadFile;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import config.ConfigCenter;
import com.tencent.highway.transaction.VideoUploadInfo;

import diag.logconfig.AppEnv;
import diag.logconfig.ConnManager;
import log.LoggerHolder;
import upload.UploadFileInfo;
import app.upload.ServerInfo;
import app.upload.UploadRequest;

public final class HwSdkDelegate implements SdkCallbackAdapter.IdMappingListener {

    /**
     * Callers may set this before submitTask; it is read again on each submission.
     */
    public long progressTimeout = -1L;
    /**
     * Written from SdkCallbackAdapter.onStarted, which passes the transaction id as the state
     * value.
     */
    public final ConcurrentHashMap<String, Integer> taskStates = new ConcurrentHashMap<String, Integer>();

    /**
     * Returns null when the request lacks an upload key, a file path, server info with biz token,
     * service type and request id, or duration info, and also when submission fails.
     * uploadKeyBytes is the stored session key of an earlier run, or null to start without one.
     */
    public UploadTaskWrapper submitTask(final UploadRequest request, final byte[] uploadKeyBytes, final UploadTaskWrapper.StateListener listener) {
        final boolean arg = !TextUtils.isEmpty(request.uploadKey) && request.videoInfo != null && !TextUtils.isEmpty(request.videoInfo.filePath) && request.serverInfo != null && !TextUtils.isEmpty(request.serverInfo.bizToken) && !TextUtils.isEmpty(request.serverInfo.serviceType) && !TextUtils.isEmpty(request.serverInfo.reqId) && request.durationInfo != null;
        if (!arg) {
            return null;
        }
        final UploadTaskWrapper wrapper = new UploadTaskWrapper(request.uploadKey, request.uploadToken, request.videoInfo.filePath);
        wrapper.listenerRef = new WeakReference<UploadTaskWrapper.StateListener>(listener);
        // The adapter sets state 0, which is already the wrapper's initial value, so no listener
        // call results.
        final SdkCallbackAdapter cb = new SdkCallbackAdapter(wrapper, this);
        final String filePath = request.videoInfo.filePath;
        final ServerInfo serverInfo = request.serverInfo;
        final VideoUploadInfo uploadInfo = new VideoUploadInfo(serverInfo.bizId, serverInfo.serviceType, serverInfo.reqId.getBytes(), serverInfo.bizToken.getBytes());
        final UploadFile uploadFile = new UploadFile(filePath, uploadInfo, cb);
        Objects.requireNonNull(request.videoInfo);
        uploadFile.fileType = 0;
        uploadFile.useTunnel = false;
        uploadFile.resumable = true;
        uploadFile.forceNew = true;
        uploadFile.timeOut = -1L;
        // A progress timeout of zero or below leaves the upload's own default in place.
        if (this.progressTimeout > 0L) {
            uploadFile.progressTimeOut = this.progressTimeout;
        }
        uploadFile.uploadKey = uploadKeyBytes;
        uploadFile.sha1 = request.thumbnailData;
        uploadFile.md5 = request.coverData;
        final UploadFileInfo fileInfo = new UploadFileInfo();
        fileInfo.vuid = request.durationInfo.duration;
        if (!TextUtils.isEmpty(request.requestId)) {
            fileInfo.title = request.requestId.getBytes();
        }
        // The remark carries the same duration value as text.
        uploadFile.remark = String.valueOf(fileInfo.vuid);
        uploadFile.fileInfo = fileInfo;
        LoggerHolder.info("HwSdkDelegate", "resumeTask taskKey=" + wrapper.getTaskKey() + ", videoId=" + wrapper.getVideoId());
        final ConnManager sharedInstance = AppEnv.holder;
        int submit;
        if (sharedInstance != null) {
            // Configuration is refreshed before every submission that reaches the transaction
            // manager.
            ConfigCenter.getInstance().refresh();
            submit = sharedInstance.transactionManager.submitTransactionTask(uploadFile);
            LoggerHolder.print("BDH_LOG", "dumpEngineInfo<-- : transNum:" + sharedInstance.transactionManager.getTransactionCount() + " connNum:" + sharedInstance.connectionManager.getConnectionCount());
        } else {
            // Without a connection manager holder the submit counts as failed with code 9100.
            submit = 9100;
        }
        // Zero means accepted; from here the task advances only through the adapter's callbacks.
        if (submit == 0) {
            return wrapper;
        }
        // On failure the task is marked -1, so its listener sees the failure even though the
        // caller gets null.
        wrapper.errorCode = submit;
        wrapper.checksum = null;
        LoggerHolder.info("TransactionCallbackImpl", "onSubmitFail " + wrapper.toString());
        wrapper.setState(-1);
        return null;
    }

    @Override
    public void onVideoIdReceived(String taskKey, int state) {
        this.taskStates.put(taskKey, state);
    }

}
