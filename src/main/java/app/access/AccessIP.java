/*
 * Holds one access address from a schedule entry: host, port, type, protocol code (1 means TCP)
 * and the relay it pairs with.
 */
package app.access;

public class AccessIP {

    /** 接入IP */
    public String ip;

    /** 端口 */
    public int port;

    /** 类型 */
    public int type;

    /** 协议，1：TCP */
    public int protocol;

    /** 中转IP */
    public ProxyIP proxyIP;

    @Override
    public String toString() {
        return "AccessIP{"
                + "ip='" + ip + '\''
                + ", port=" + port
                + ", type=" + type
                + ", protocol=" + protocol
                + ", proxyIP=" + proxyIP + '}';
    }
}
