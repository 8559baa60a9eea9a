package uploadapi;

/**
 * Told of every state and progress change of an upload task.
 */
public interface UploadTaskListener {
    /**
     * oldState is the state before the change; the task carries the new one.
     */
    void onUploadStateChanged(int oldState, UploadTaskInfo task);

    void onUploadProgressChanged(UploadTaskInfo task);
}
