/*
 * Pairs a host with a port, both fixed at construction.
 */
package address;

/**
 * A host and port.
 */
public class HostPort {
    public final Object host;
    public final int port;

    public HostPort(String host, int port) {
        this.host = host;
        this.port = port;
    }
}
