/*
 * Runs the tasks for one key one after another, in submission order, on a ThreadImpl. execute
 * queues a wrapper and starts it only when nothing is active. Each wrapper, when its command ends,
 * submits the next queued wrapper, so at most one task of this key runs at a time. When the queue
 * is empty, the registry listener is told and may drop this executor.
 */
package app.log;

import android.text.TextUtils;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public class SerialExecutor implements Executor {

    public static volatile int completedCount; // 已执行完的串行任务数

    public String key; // 对Runnable任务的标识符
    public SerialListener listener; // 监测串行任务是否执行完毕的监听器
    public ThreadImpl threadImpl; // 具体的线程实现

    public Runnable activeRunnable; // 当前正在执行的任务
    public final ArrayDeque<Runnable> taskQueue = new ArrayDeque<>();

    public SerialExecutor(String key, SerialListener listener, ThreadImpl impl) {
        if (TextUtils.isEmpty(key) || impl == null) {
            throw new IllegalArgumentException("serialTask's key , scheduleListener and threadImpl must not be null");
        }
        this.key = key;
        this.listener = listener;
        this.threadImpl = impl;
    }

    @Override
    public synchronized void execute(final Runnable command) {
        // 把包了一层外壳的任务存起来
        taskQueue.offer(new Runnable() {
            @Override
            public void run() {
                // Read before the command runs, so the stored value is one more than the counter
                // at the start of this task.
                int count = completedCount;
                try {
                    command.run();
                } finally {
                    // Chains the next task before counting, even if command throws.
                    scheduleNext();
                    completedCount = count + 1;
                }
            }
        });
        // activeRunnable is null only before the first task or after the queue has drained, so
        // this starts the chain. Otherwise, the running wrapper's scheduleNext picks this task up
        // later.
        if (activeRunnable == null) {
            scheduleNext();
        }
    }

    /**
     * A null poll clears activeRunnable, which marks the executor idle before the listener hears
     * of it. The listener must be a RegistryListener, or the cast fails.
     */
    public void scheduleNext() {
        synchronized (this) {
            activeRunnable = taskQueue.poll();
            if (activeRunnable != null) {
                threadImpl.execute(activeRunnable);
                return;
            }
        }
        // Told outside this executor's monitor, since the registry takes its lock first.
        ((SerialExecutorRegistry.RegistryListener) listener).notifyEmpty(key);
    }

    public interface ThreadImpl {
        void execute(Runnable command);
    }

    public interface SerialListener {
    }

}
