// Stand-in for the DT reporting SDK's task scheduler (tasks.TaskScheduler): a periodic task, named by
// the id schedule gives, runs until cancelled.
package tasks;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskScheduler {
    public static class Holder {
        public static final TaskScheduler INSTANCE = new TaskScheduler();
    }

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private final Map<String, ScheduledFuture<?>> tasks = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();

    public String schedule(Runnable task, long delayMs, long periodMs) {
        String id = String.valueOf(ids.incrementAndGet());
        tasks.put(id, executor.scheduleAtFixedRate(task, delayMs, periodMs, TimeUnit.MILLISECONDS));
        return id;
    }

    public void cancel(String id) {
        ScheduledFuture<?> task = id == null ? null : tasks.remove(id);
        if (task != null) {
            task.cancel(false);
        }
    }
}
