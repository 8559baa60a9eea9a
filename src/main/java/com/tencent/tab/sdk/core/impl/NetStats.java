package com.tencent.tab.sdk.core.impl;

import android.os.Looper;

import com.tencent.tab.sdk.core.export.injector.thread.ITabThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's TAB threads: one worker each for data work and requests, reports, and listener
 * notifications, so tasks of one kind run in the order they were given.
 */
public final class NetStats implements ITabThread {

    private final ExecutorService mWorkExecutor = newExecutor("tab-work");

    private final ExecutorService mReportExecutor = newExecutor("tab-report");

    private final ExecutorService mNotifyExecutor = newExecutor("tab-notify");

    private static ExecutorService newExecutor(final String name) {
        // A single-thread executor starts a new thread if a task kills the current one, so the
        // queue keeps running after a failure.
        return Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, name);
            // Daemon threads do not keep the JVM alive, so tasks still queued at exit may never
            // run.
            thread.setDaemon(true);
            return thread;
        });
    }

    @Override
    public void execWorkTask(Runnable task) {
        mWorkExecutor.execute(task);
    }

    @Override
    public void execReportTask(Runnable task) {
        mReportExecutor.execute(task);
    }

    @Override
    public void execNotifyTask(Runnable task) {
        mNotifyExecutor.execute(task);
    }

    /**
     * Polling only posts a refresh, so it runs on the main looper.
     */
    @Override
    public Looper getDataRollLooper() {
        return null;
    }
}
