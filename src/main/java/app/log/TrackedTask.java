/*
 * Wraps a submitted Runnable so ControlledExecutor can limit and monitor it. While the task runs,
 * the wrapper sets the thread priority, renames the thread and records start and end times, and it
 * always reports completion to its owner. The optional creation stack lets monitor warnings show
 * where a slow task was submitted.
 */
package app.log;

import android.os.Process;

import com.tencent.qqlive.modules.vb.threadservice.export.VBThreadPriority;

import app.monitor.MonitoredTask;

public class TrackedTask implements Runnable, MonitoredTask {
    public TaskFinishListener owner; // 任务执行结束时回调的监听器
    public Runnable runnable; // 实际要执行的任务
    public String threadName; // 执行线程原来的名称，任务结束后恢复
    public long startTime; // 开始执行的时间戳
    public long endTime; // 执行完成的时间戳
    public StackTraceElement[] creationStack; // 任务创建时的调用栈
    public String taskName; // 执行任务时线程要改成的名字
    public VBThreadPriority priority;    // 执行任务的线程的优先级

    public TrackedTask(Runnable runnable, String taskName, VBThreadPriority priority,
                       TaskFinishListener owner, boolean captureStack) {
        this.runnable = runnable;
        if (captureStack) {
            this.creationStack = Thread.currentThread().getStackTrace();
        }
        this.taskName = taskName;
        this.priority = priority;
        this.owner = owner;
    }

    @Override
    public void run() {
        Process.setThreadPriority(this.priority.threadPriority);
        threadName = Thread.currentThread().getName();
        long threadId = Thread.currentThread().getId();
        // Example: taskName public_io_pool on thread id 42 becomes public_io_pool-42; onFinished
        // restores the saved name.
        Thread.currentThread().setName(taskName + "-" + threadId);
        startTime = System.currentTimeMillis();
        try {
            runnable.run();
        } finally {
            // In a finally block, so a throwing task still frees its executor slot and restores
            // the thread name.
            onFinished();
        }
    }

    public final void onFinished() {
        endTime = System.currentTimeMillis();
        Thread.currentThread().setName(threadName);

        owner.onFinished(this);
    }

    @Override
    public Runnable getRunnable() {
        return this.runnable;
    }

    @Override
    public long getRunningTime() {
        // A finished task reports end minus start, a running one the time so far, and a task not
        // yet started 0.
        if (startTime > 0 && endTime > startTime) {
            // 执行已完成
            return endTime - startTime;
        } else if (startTime > 0) {
            // 正在执行中
            return System.currentTimeMillis() - startTime;
        } else {
            return 0L;
        }
    }

    @Override
    public StackTraceElement[] getCreationStack() {
        return this.creationStack;
    }

}
