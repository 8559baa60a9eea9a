/*
 * Runs tasks on one shared cached pool whose threads are daemons, so they never keep the process
 * alive.
 */
package thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The DT reporter's worker threads, numbered by threadCounter.
 */
public final class ThreadUtils {

    public static final AtomicInteger threadCounter = new AtomicInteger();

    /**
     * Idle threads are reused; each new thread takes the next counter value, so the first is
     * "dt-report-1".
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "dt-report-" + threadCounter.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    });

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
