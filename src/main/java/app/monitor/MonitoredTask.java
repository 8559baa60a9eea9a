package app.monitor;

/**
 * A task the thread monitor can inspect while it waits or runs.
 */
public interface MonitoredTask {
    Runnable getRunnable();

    long getRunningTime();

    /**
     * The stack where the task was created, to trace who queued it.
     */
    StackTraceElement[] getCreationStack();
}
