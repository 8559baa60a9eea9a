/*
 * Maps each valid key to its own EventNotifier, created lazily on the first registration for that
 * key.
 */
package com.tencent.tab.sdk.core.impl;

import java.util.concurrent.ConcurrentHashMap;

public abstract class KeyedEventManager<EventKey, EventListener, Notifier extends EventNotifier<EventListener>>
        implements Listenable<EventListener> {

    public final ConcurrentHashMap<EventKey, Notifier> notifiers = new ConcurrentHashMap<>();

    /**
     * Synchronized so that two threads registering the same new key share one notifier instead of
     * each storing their own; null listeners and keys rejected by isValidKey are ignored.
     */
    public synchronized void register(EventKey eventKey, EventListener eventListener) {
        if (!isValidKey(eventKey) || eventListener == null) {
            return;
        }
        Notifier notifier = getNotifier(eventKey);
        if (notifier == null) {
            notifier = createNotifier();
            if (isValidKey(eventKey) && notifier != null) {
                notifiers.put(eventKey, notifier);
            }
        }
        notifier.addListener(eventListener);
    }

    public abstract Notifier createNotifier();

    /**
     * Lookups are lock-free on the ConcurrentHashMap and return null for invalid or unregistered
     * keys.
     */
    public final Notifier getNotifier(EventKey eventKey) {
        return isValidKey(eventKey) ? notifiers.get(eventKey) : null;
    }

    public abstract boolean isValidKey(EventKey eventKey);

}
