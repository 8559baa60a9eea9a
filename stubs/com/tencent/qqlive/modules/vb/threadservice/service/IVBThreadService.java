/*
 * Only the interface methods are declared, with no implementation behind them.
 */
package com.tencent.qqlive.modules.vb.threadservice.service;

import com.tencent.qqlive.modules.vb.threadservice.export.VBThreadPriority;
import com.tencent.raft.raftannotation.RService;

import java.util.concurrent.ExecutorService;

/** Stand-in for the thread service interface (the app's app.log.ThreadPools serves it). */
@RService(process = "ALL", scope = "Singleton")
public interface IVBThreadService {
    ExecutorService newFixedThreadPool(int size, String name, VBThreadPriority priority);

    ExecutorService newCacheThreadPool(String name, VBThreadPriority priority);

    void execComputationalTask(Runnable task);
}
