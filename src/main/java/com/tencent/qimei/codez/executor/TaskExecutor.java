/*
 * Lazily creates one shared scheduled pool and runs submitted tasks on it, each wrapped so its
 * failures are caught and printed; a rejected submission is also printed rather than thrown.
 */
package com.tencent.qimei.codez.executor;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class TaskExecutor {

    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * CPU count minus one, clamped to 2..3: 1 or 2 CPUs give 2, 3 CPUs give 2, 4 or more CPUs give
     * 3.
     */
    public static final int POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 3));
    public final ScheduledExecutorService executor;

    public static volatile TaskExecutor instance;

    public static synchronized TaskExecutor getInstance() {
        return instance == null ? instance = new TaskExecutor() : instance;
    }

    public TaskExecutor() {
        executor = Executors.newScheduledThreadPool(POOL_SIZE, new NamedThreadFactory());
    }

    public synchronized void execute(final Runnable delegate) {
        final Runnable runnable = new SafeRunnable(this, delegate);

        try {
            executor.execute(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
