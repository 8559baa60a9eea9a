/*
 * Process-wide static state that the transport set-up reads and writes.
 */
package support;

/**
 * Process-wide transport init state.
 */
public class TransportInitState {
    /**
     * Volatile, so a write on one thread is seen by the others.
     */
    public static volatile boolean initialized;
    public static boolean debugConfigEnabled;
    public static int threadPoolSize = 8;
}
