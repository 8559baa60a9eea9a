/*
 * Action that EventNotifier.forEachListener runs once for each non-null listener.
 */
package com.tencent.tab.sdk.core.impl;

public interface ListenerCallback<EventListener> {
    void invoke(EventListener listener);
}
