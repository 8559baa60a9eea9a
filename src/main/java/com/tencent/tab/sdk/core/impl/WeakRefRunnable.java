/*
 * Runnable holding its target weakly; getReference() returns null once the target is collected.
 */
package com.tencent.tab.sdk.core.impl;

import java.lang.ref.WeakReference;

public abstract class WeakRefRunnable<T> implements Runnable {

    public final WeakReference<T> reference;

    public WeakRefRunnable(T reference) {
        this.reference = new WeakReference<>(reference);
    }

    public T getReference() {
        return reference.get();
    }
}
