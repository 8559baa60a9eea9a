package app.kv;

/**
 * Sends one batch of queued changes each time it runs.
 */
public abstract class BatchSendTask implements Runnable {

    public abstract void sendBatch();

    @Override
    public void run() {
        // Each run sends one batch; the caller schedules any further runs.
        sendBatch();
    }
}
