package app.kv;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps observers in registration order; getObservers hands out a copy, so observers may be added
 * or removed while a notification runs.
 */
public class ObserverHolder {
    private final ArrayList<Object> observers = new ArrayList<>();

    /**
     * The kind argument is passed by subclasses; every kind keeps its observers the same way.
     */
    public ObserverHolder(int kind) {
    }

    public synchronized boolean add(Object observer) {
        // Nulls and duplicates are refused, so each observer appears once.
        if (observer == null || observers.contains(observer)) {
            return false;
        }
        return observers.add(observer);
    }

    public synchronized boolean removeObserver(Object observer) {
        return observers.remove(observer);
    }

    public synchronized List<?> getObservers() {
        // The copy is taken under the lock, so it is a consistent snapshot.
        return new ArrayList<>(observers);
    }
}
