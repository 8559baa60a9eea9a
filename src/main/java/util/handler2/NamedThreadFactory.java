/*
 * Wraps the default thread factory and renames each thread as the prefix, a dash and a counter
 * starting at 0. For example, prefix "io" gives io-0, then io-1. The counter is atomic, so threads
 * made at the same time still get distinct names.
 */
package util.handler2;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 给线程加唯一名字
 */
public class NamedThreadFactory implements ThreadFactory {

    public final AtomicInteger threadCount = new AtomicInteger(0);

    public final ThreadFactory delegate = Executors.defaultThreadFactory();

    public final String namePrefix;

    public NamedThreadFactory(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = delegate.newThread(r);
        if (null != thread) {
            thread.setName(namePrefix + "-" + threadCount.getAndIncrement());
        }
        return thread;
    }
}
