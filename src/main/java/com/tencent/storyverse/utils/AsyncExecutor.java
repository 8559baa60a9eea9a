/*
 * Runs tasks on one shared cached thread pool that creates threads on demand and reuses idle ones;
 * a null task is dropped rather than submitted.
 */
package com.tencent.storyverse.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncExecutor {

    public static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        if (runnable == null) return;
        executor.execute(runnable);
    }
}
