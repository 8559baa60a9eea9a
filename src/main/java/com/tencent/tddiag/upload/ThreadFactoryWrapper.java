/*
 * Adapts a ThreadFactoryFunction to java.util.concurrent.ThreadFactory. newThread hands the
 * runnable to the function and casts what it returns to Thread.
 */
package com.tencent.tddiag.upload;

import java.util.concurrent.ThreadFactory;

import app.func.ThreadFactoryFunction;

public final class ThreadFactoryWrapper implements ThreadFactory {
    public final ThreadFactoryFunction factory;

    public ThreadFactoryWrapper(ThreadFactoryFunction factory) {
        this.factory = factory;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        return (Thread) factory.apply(runnable);
    }
}
