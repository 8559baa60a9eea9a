package acc;

import address.HostPort;

/**
 * One ACC access address: the address to connect to and the proxy domain (and port) it serves.
 */
public class AccIpEntry {
    public final HostPort address;
    public final Object proxyHost;
    public final int proxyPort;
    public String networkName;

    public AccIpEntry(String proxyHost, int proxyPort, String proxyDomain, HostPort address) {
        this.proxyHost = proxyHost;
        this.proxyPort = proxyPort;
        this.address = address;
    }

    @Override
    public String toString() {
        // address must not be null here, since its host and port are read directly.
        return "AccIpEntry{" + address.host + ":" + address.port + " -> " + proxyHost + ":" + proxyPort + '}';
    }
}
