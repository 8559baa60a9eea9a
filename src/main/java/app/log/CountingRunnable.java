/*
 * Wraps a TrackedTask and, after it returns, stores one more than the shared static counter value
 * read before it ran. If the task throws, the counter is left unchanged.
 */
package app.log;

public class CountingRunnable implements Runnable {
    public static volatile int executedCount = 0;

    public Runnable delegate; // 实际要执行的任务
    
    public CountingRunnable(TrackedTask runnable) {
        this.delegate = runnable;
    }

    @Override
    public void run() {
        int currentId = executedCount;
        delegate.run();
        executedCount = currentId + 1; // 任务完成后执行 +1 操作
    }
}
