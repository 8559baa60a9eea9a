/*
 * Watches ControlledExecutors when enabled. It checks the waiting queue on each submission, logs
 * over-long tasks when they finish, and schedules MonitorTask to scan running tasks once a minute.
 * Each entry point does nothing, or returns null, when enabled is false.
 */
package app.log;

import android.util.Log;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.monitor.MonitoredTask;

public class ThreadMonitor {

    /**
     * Created with each monitor, even a disabled one; all MonitorTask runs share its one thread.
     */
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    public final boolean enabled;
    public final MonitorConfig config;

    /**
     * A null config falls back to MonitorConfig defaults.
     */
    public ThreadMonitor(boolean enable, MonitorConfig config) {
        this.enabled = enable;
        if (config != null) {
            this.config = config;
        } else {
            this.config = new MonitorConfig();
        }
    }

    /**
     * The first scan runs one minute after the first dispatch and then every minute until the
     * future is cancelled.
     */
    ScheduledFuture<?> scheduleMonitorTask(MonitorTaskListener listener) {
        return this.enabled ? this.scheduler.scheduleAtFixedRate(
                new MonitorTask(this, listener),
                1L, 1L, TimeUnit.MINUTES) : null;
    }

    // 等待队列过长时，输出正在执行的超时任务，并把阈值翻倍
    public void onQueueChanged(List<MonitoredTask> readyExecuteTaskList, List<MonitoredTask> waitTasks) {
        if (!this.enabled) {
            return;
        }
        int size = waitTasks.size();
        // Example: with a threshold of 16, 17 waiting tasks log a warning and raise the threshold
        // to 32, so the next warning needs 33.
        if (size > config.queueSizeThreshold) {
            Log.w("ThreadMonitor", "work queue size (" + size + ") is too long!");
            for (MonitoredTask task : readyExecuteTaskList) {
                long runningTime = task.getRunningTime();
                if (runningTime > config.runnableTimeThreshold) {
                    Log.w("ThreadMonitor", "executing runnable = " + task.getRunnable().toString()
                            + ", runtime = " + runningTime + "ms");
                    Log.w("ThreadMonitor", "stack : " + config.formatStackTrace(task.getCreationStack()));
                }
            }
            config.queueSizeThreshold *= 2;
        }
    }

    // 任务执行完成后，耗时超过阈值时输出日志
    public void onExecuted(MonitoredTask executedTask) {
        if (!this.enabled) {
            return;
        }
        // ControlledExecutor passes only TrackedTask instances here. Their creation stacks exist
        // because execute captures them whenever monitoring is enabled.
        TrackedTask task = (TrackedTask) executedTask;
        long runningTime = task.getRunningTime();
        // Uses threadTimeThreshold, not runnableTimeThreshold; both default to 5000 ms.
        if (runningTime > config.threadTimeThreshold) {
            Log.w("ThreadMonitor", "executed runnable = " + task.runnable.toString()
                    + ", runtime = " + runningTime + "ms");
            Log.w("ThreadMonitor", "stack : " + config.formatStackTrace(task.creationStack));
        }

    }

    public interface MonitorTaskListener {

    }

}
