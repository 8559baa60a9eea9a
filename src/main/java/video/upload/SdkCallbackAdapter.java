package video.upload;

import java.lang.ref.WeakReference;

import transfer.ServerConfig;

/**
 * Holds the listener weakly so a pending upload does not keep the delegate alive.
 */
public class SdkCallbackAdapter implements ServerConfig {

    public final UploadTaskWrapper task;
    public final WeakReference<IdMappingListener> listenerRef;

    public SdkCallbackAdapter(UploadTaskWrapper task, IdMappingListener listener) {
        this.task = task;
        this.listenerRef = new WeakReference<IdMappingListener>(listener);
        task.setState(0);
    }

    public interface IdMappingListener {
        void onVideoIdReceived(String taskKey, int state);
    }
}
