/*
 * Creates task pool threads named Task-Thread- plus the next value of ThreadPoolManager's counter,
 * each asking for a 64 KiB stack. Because both factories share this counter, task and I/O thread
 * numbers interleave.
 */
package app.utils;

import java.util.concurrent.ThreadFactory;

public class TaskThreadFactory implements ThreadFactory {

    @Override
    public Thread newThread(Runnable task) {
        Thread thread = new Thread(null, task,
                "Task-Thread-" + ThreadPoolManager.threadNumber.getAndIncrement(), 64 * 1024);
        return thread;
    }

    public TaskThreadFactory(ThreadPoolManager threadPoolManager) {}
}
