/*
 * Holds listeners as weak references in a thread-safe queue. Dispatchers lock on this queue while
 * copying it.
 */
package app.utils;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;

public class WeakListenerList<T> {
    public final ConcurrentLinkedQueue<WeakReference<T>> listeners = new ConcurrentLinkedQueue<>();
}
