package com.tencent.tab.sdk.core.export.injector.thread;

import android.os.Looper;

/**
 * Runs the SDK's tasks: data work and requests, reports, and listener notifications.
 */
public interface ITabThread {

    void execWorkTask(Runnable task);

    /**
     * NetStats runs each of the three kinds on its own single thread, so tasks of one kind keep
     * their order.
     */
    void execReportTask(Runnable task);

    void execNotifyTask(Runnable task);

    /**
     * The looper polling runs on; null means the main looper.
     */
    Looper getDataRollLooper();
}
