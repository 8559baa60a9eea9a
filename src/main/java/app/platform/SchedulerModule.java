package app.platform;

/**
 * The platform module that feeds the schedule ("scheduler").
 */
public interface SchedulerModule {

    /** Hands the schedule kept for the current network to the scheduler again. */
    void flush();

    /** Asks the platform for a new schedule now. */
    default void refresh() {
        PlatformHandler platform = PlatformHandler.instance;
        // Removing a pending request first makes calls in quick succession collapse into one
        // request.
        platform.handler.removeCallbacks(platform.requestTask);
        platform.handler.post(platform.requestTask);
    }
}
