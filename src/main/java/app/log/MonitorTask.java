/*
 * Runs periodically for one ControlledExecutor while monitoring is on. Each run logs every running
 * task whose elapsed time exceeds runnableTimeThreshold, along with the stack captured at
 * submission. It copies runningTasks under the executor's lock and logs from the copy, so the lock
 * is not held while formatting.
 */
package app.log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import app.monitor.MonitoredTask;

public class MonitorTask implements Runnable {
    public final ThreadMonitor monitor;
    public final ThreadMonitor.MonitorTaskListener listener;

    public MonitorTask(ThreadMonitor monitor, ThreadMonitor.MonitorTaskListener listener) {
        this.monitor = monitor;
        this.listener = listener;
    }

    @Override
    public void run() {
        MonitorConfig config = monitor.config;
        // The listener must be an ExecutorMonitorListener; any other type throws
        // ClassCastException here.
        ExecutorMonitorListener listener = (ExecutorMonitorListener) this.listener;
        ControlledExecutor executor = listener.executor;
        List<MonitoredTask> readyExecuteTaskList = null;
        final ReentrantLock lock = executor.lock;
        lock.lock();
        try {
            readyExecuteTaskList = new ArrayList<>(executor.runningTasks);
        } finally {
            lock.unlock();
        }
        // 定时检查正在执行的任务是否超时
        for (MonitoredTask task : readyExecuteTaskList) {
            // Measured in milliseconds, so with the default of 5000 a task running for six seconds
            // is logged on each run until it finishes and leaves runningTasks.
            long runningTime = task.getRunningTime();
            if (runningTime > config.runnableTimeThreshold) {
                Logger2.warn("ThreadMonitor", "executing runnable = " + task.getRunnable().toString()
                        + ", runtime = " + runningTime + "ms");
                Logger2.warn("ThreadMonitor", "stack : " + config.formatStackTrace(task.getCreationStack()));
            }
        }
    }

}
