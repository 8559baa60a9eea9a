package globals;

/**
 * Shared instance slot of the QUIC channel, cleared when the transport starts.
 */
public class GlobalHolder {
    /**
     * Typed as Object, so readers cast it to the type they expect.
     */
    public static Object instance;
}
