package transport;

/**
 * An upload server address. Type 1 is a direct domain, type 2 an accelerated (relayed) address
 * whose real target is proxyHost:proxyPort. status and cost record the last connect attempt.
 */
public class EndPoint implements Cloneable {
    public String host;
    public String ip;
    public int port;
    public int type;
    public String proxyHost;
    public int proxyPort;
    public int appId;
    public int index;
    public int network;
    public int status;
    public long cost;

    public EndPoint(String host, int port, int type) {
        this.host = host;
        // ip starts out equal to host. toString prints host, not ip.
        this.ip = host;
        this.port = port;
        this.type = type;
    }

    public boolean isAccelerated() {
        // Only type 2 counts as accelerated; type 1 and any other value count as direct.
        return this.type == 2;
    }

    @Override
    public EndPoint clone() throws CloneNotSupportedException {
        // A shallow copy. Every field is a primitive or an immutable String, so the copy shares
        // nothing mutable.
        return (EndPoint) super.clone();
    }

    @Override
    public String toString() {
        return "EndPoint{" + host + ":" + port + ", type=" + type + ", proxy=" + proxyHost + ":" + proxyPort + '}';
    }
}
