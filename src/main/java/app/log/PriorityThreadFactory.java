/*
 * Creates threads named threadName-1, threadName-2 and so on, each of which sets its priority
 * before running the given task.
 */
package app.log;

import android.os.Process;

import com.tencent.qqlive.modules.vb.threadservice.export.VBThreadPriority;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class PriorityThreadFactory implements ThreadFactory {
    public final VBThreadPriority priority;
    public final String threadName;
    public final AtomicInteger threadCount;

    public PriorityThreadFactory(ExecutorFactory threadFactory, VBThreadPriority priority, String thName) {
        this.priority = priority;
        this.threadName = thName;
        this.threadCount = new AtomicInteger(1);
    }

    @Override
    public Thread newThread(final Runnable r) {
        return new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the new thread itself, since the one-argument Process.setThreadPriority
                // applies to the calling thread.
                Process.setThreadPriority(priority.threadPriority);
                r.run();
            }
        }, threadName + "-" + threadCount.getAndIncrement());
    }

}
