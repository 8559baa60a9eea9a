package app.kv;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the send task on the main thread after a delay; while a run is pending, further requests
 * join it, so a burst of writes goes out together.
 */
public class ScheduledSender implements SendScheduler {
    /**
     * Uses the main looper, so the task always runs on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public BatchSendTask task;
    public boolean pending;

    public final Runnable runTask = new Runnable() {
        @Override
        public void run() {
            synchronized (ScheduledSender.this) {
                // Cleared before the task runs, so writes made during the send schedule the next
                // batch.
                pending = false;
            }
            task.run();
        }
    };

    public void schedule(BatchSendTask task) {
        this.task = task;
    }

    public synchronized void schedule(long delayMillis) {
        // With no task set, nothing is posted and pending stays false.
        if (pending || task == null) {
            return;
        }
        pending = true;
        handler.postDelayed(runTask, delayMillis);
    }
}
