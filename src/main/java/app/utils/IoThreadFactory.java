/*
 * Creates I/O pool threads named IO-Thread- plus the next value of ThreadPoolManager's counter,
 * each asking for a 64 KiB stack.
 */
package app.utils;

import java.util.concurrent.ThreadFactory;

public class IoThreadFactory implements ThreadFactory {

    @Override
    public Thread newThread(Runnable task) {
        Thread thread = new Thread(null, task,
                "IO-Thread-" + ThreadPoolManager.threadNumber.getAndIncrement(), 64 * 1024);
        return thread;
    }

    public IoThreadFactory(ThreadPoolManager threadPoolManager) {}
}
