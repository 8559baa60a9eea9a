package video.upload;

import transfer.ResultCallback;

/**
 * Keeps only the listener; the delegate argument is not stored.
 */
public class TaskResultAdapter implements ResultCallback {

    public final AppInfo listener;

    public TaskResultAdapter(HwSdkDelegate delegate, AppInfo listener) {
        this.listener = listener;
    }
}
