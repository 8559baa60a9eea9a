/*
 * Listeners held weakly; the manager locks on the queue itself while copying it for delivery.
 */
package video.upload;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;

public class WeakListenerList<T> {
    public final ConcurrentLinkedQueue<WeakReference<T>> listeners;

    public WeakListenerList() {
        this.listeners = new ConcurrentLinkedQueue<WeakReference<T>>();
    }
}
