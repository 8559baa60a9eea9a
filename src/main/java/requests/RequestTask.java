/*
 * Carries an upload manager, a task and a new state as Object fields. run casts them back, so
 * source must be a VideoUploadManager, payload an UploadTaskInfo and state a
 * VideoUploadApi.UploadState, or run throws ClassCastException.
 */
package requests;

import com.tencent.qqlive.videoupload.VideoUploadApi;
import com.tencent.qqlive.videoupload.VideoUploadManager;

import tasks.ProgressTask;
import uploadapi.UploadTaskInfo;

/**
 * Sends an upload task's new state to Dart, as progress with that state.
 */
public final class RequestTask implements Runnable {
    public final Object source;
    public final Object payload;
    public final Object state;
    public final int kind;

    public RequestTask(Object source, Object payload, Object state, int kind) {
        this.source = source;
        this.payload = payload;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public void run() {
        VideoUploadManager manager = (VideoUploadManager) source;
        UploadTaskInfo task = (UploadTaskInfo) payload;
        VideoUploadApi.UploadInfo info = manager.toUploadInfo(task);
        // Replaces the state that toUploadInfo produced with the one this task carries.
        info.state = (VideoUploadApi.UploadState) state;
        ProgressTask.send(manager, task.getTaskKey(), info);
    }
}
