/*
 * Creates threads named qm-s-thread-1, qm-s-thread-2 and so on, and returns null instead of
 * throwing when thread creation fails.
 */
package com.tencent.qimei.codez.executor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {

    public final AtomicInteger threadCounter = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable r) {
        try {
            return new Thread(r, "qm-s-thread-" + threadCounter.getAndIncrement());
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError ignore) {
        }

        return null;
    }
}
