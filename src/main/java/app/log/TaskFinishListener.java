package app.log;

/**
 * Told when a TrackedTask has finished running.
 */
public interface TaskFinishListener {
    /**
     * The finished task is passed in, so one listener can serve many tasks.
     */
    void onFinished(TrackedTask task);
}
