/*
 * Marker interface with no methods, used as the bound for notifier types.
 */
package com.tencent.tab.sdk.core.impl;

public interface Listenable<EventListener> {
}
