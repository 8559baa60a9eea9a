package netadapter;

/**
 * Process-wide network-service init state.
 */
public class NetworkInitState {
    public static volatile boolean initialized;
    /**
     * The default pool size is 4. It is not volatile, so it should be set before other threads
     * read it.
     */
    public static int threadCount = 4;
}
