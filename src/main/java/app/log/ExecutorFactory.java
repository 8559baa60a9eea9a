/*
 * Owns one BoundedThreadPool built from a PoolConfig and creates ControlledExecutors that all run
 * on it, sharing its monitor and reject policy. Each executor caps its own concurrency, while the
 * shared pool caps threads across all of them.
 */
package app.log;

import com.tencent.qqlive.modules.vb.threadservice.export.VBThreadPriority;

import java.util.concurrent.ExecutorService;

import app.ui.RejectPolicy;

public class ExecutorFactory {

    public final ExecutorService taskPool; // 内部的线程池执行用户提交的任务
    public ThreadMonitor monitor;
    public RejectPolicy rejectPolicy;

    public ExecutorFactory(ThreadMonitor monitor, PoolConfig poolConfig) {
        // A core size of 0 lets every thread exit after keepAliveTime idle.
        this.taskPool = new BoundedThreadPool(0, poolConfig.maxPoolSize, poolConfig.keepAliveTime, poolConfig.timeUnit, poolConfig.rejectPolicy);
        this.monitor = monitor;
        this.rejectPolicy = poolConfig.rejectPolicy;
    }

    public ExecutorService createExecutor(int maxSize, String threadName, VBThreadPriority priority) {
        return new ControlledExecutor(maxSize, threadName, priority, this.taskPool, this.monitor, this.rejectPolicy);
    }

}
