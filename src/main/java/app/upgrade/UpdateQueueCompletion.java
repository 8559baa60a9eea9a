package app.upgrade;

import logging.UpgradeLog;

/** Ends the running task of the queue and starts the next one. */
public class UpdateQueueCompletion implements UpdateQueue.Completion {
    public final UpdateQueue queue;

    public UpdateQueueCompletion(UpdateQueue queue) {
        this.queue = queue;
    }

    /**
     * Runs once per task. Clearing running before process() lets the next task start, even after a
     * failure.
     */
    public void onResult(boolean success) {
        UpgradeLog.info("UpdateQueue", "task finished, success = " + success);
        synchronized (queue.tasks) {
            queue.running = false;
        }
        queue.process();
    }
}
