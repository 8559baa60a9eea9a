/*
 * Keeps a synchronized set of listeners and invokes a callback on each one; listenerCount mirrors
 * the set size so isEmpty can check it without taking the lock.
 */
package com.tencent.tab.sdk.core.impl;

import java.util.Iterator;
import java.util.Set;

import util.LogFormatter;

public abstract class EventNotifier<EventListener> implements Listenable<EventListener> {

    public final Set<EventListener> listeners = LogFormatter.newSet();

    /**
     * Updated inside the lock after every add or remove, and volatile so isEmpty sees the latest
     * value from other threads.
     */
    public volatile int listenerCount;

    public void addListener(EventListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            listeners.add(listener);
            listenerCount = listeners.size();
        }
    }

    public void removeListener(EventListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            listeners.remove(listener);
            listenerCount = listeners.size();
        }
    }

    public boolean isEmpty() {
        return listenerCount <= 0;
    }

    /**
     * The lock is held for the whole loop, so adds and removes from other threads wait until every
     * listener has run. Exceptions from one listener are swallowed so the rest still run.
     */
    public void forEachListener(ListenerCallback<EventListener> callback) {
        synchronized (listeners) {
            Iterator<EventListener> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                EventListener listener = iterator.next();
                if (listener == null) {
                    iterator.remove();
                    continue;
                }
                try {
                    callback.invoke(listener);
                } catch (Throwable ignored) {
                }
            }
        }
    }

}
