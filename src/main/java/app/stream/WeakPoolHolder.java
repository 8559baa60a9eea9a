/*
 * Pairs a deque of ResourceJob entries with a weakly referenced object; getReferent returns that
 * object, or null when it is unset or collected.
 */
package app.stream;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.Deque;

import tagging.ResourceJob;

public class WeakPoolHolder {
    public final Deque<ResourceJob> queue = new ArrayDeque<ResourceJob>();
    public WeakReference<Object> ref;

    public Object getReferent() {
        WeakReference<Object> ref = this.ref;
        if (ref != null) {
            return ref.get();
        }
        return null;
    }
}
