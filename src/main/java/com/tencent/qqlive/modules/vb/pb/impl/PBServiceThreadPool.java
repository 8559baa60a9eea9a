/*
 * Thread pool for PB service work. Its threads are named "PBService thread-N" counting from 1, its
 * keep-alive is given in seconds, and its rejection handler does nothing, so a task refused by a
 * saturated pool is dropped without any error.
 */
package com.tencent.qqlive.modules.vb.pb.impl;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class PBServiceThreadPool extends ThreadPoolExecutor {

    public BlockingQueue<Runnable> taskQueue;

    public PBServiceThreadPool(int coreSize, int maxSize, int keepAliveTime, BlockingQueue<Runnable> work) {

        super(coreSize, maxSize, keepAliveTime, TimeUnit.SECONDS, work, new ThreadFactory() {

            public final AtomicInteger threadNumber = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "PBService thread-" + threadNumber.getAndIncrement());
            }
        }, new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            }
        });

        // Keeps the same queue passed to super so that getTaskCount can read it.
        taskQueue = work;
    }

    /**
     * Reports only the tasks still waiting in the queue, not the running and completed ones that
     * ThreadPoolExecutor normally counts.
     */
    @Override
    public long getTaskCount() {
        return taskQueue.size();
    }
}
