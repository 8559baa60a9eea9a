/*
 * Keeps only the log listener given at construction; the delegate argument is not stored.
 */
package video.upload;

import logging.LogListener;
import transfer.ResultCallback;

public class TaskResultAdapter implements ResultCallback {

    public final LogListener listener;

    public TaskResultAdapter(HwSdkDelegate delegate, LogListener listener) {
        this.listener = listener;
    }
}
