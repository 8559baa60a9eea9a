/*
 * Finishes a resume. Given the task found for a key, it submits the saved request through the
 * delegate and passes the first task's stored video id bytes as the upload key, or null when no
 * task or a null task was found.
 */
package video.upload;

import java.util.List;

import app.upload.UploadRequest;

public class ResumeTaskCallback implements UploadTaskManager.TaskQueryCallback {
    public final HwSdkDelegate delegate;
    public final UploadRequest request;
    public final UploadTaskWrapper.StateListener listener;

    public void submitFirstTask(final List<UploadTaskWrapper> list) {
        byte[] videoId = null;
        if (list != null && !list.isEmpty()) {
            final UploadTaskWrapper w = list.get(0);
            if (w != null) {
                videoId = w.videoIdBytes;
            }
        }
        this.delegate.submitTask(this.request, videoId, this.listener);
    }

    public ResumeTaskCallback(final HwSdkDelegate delegate, final UploadRequest request, final UploadTaskWrapper.StateListener listener) {
        this.delegate = delegate;
        this.request = request;
        this.listener = listener;
    }
}
