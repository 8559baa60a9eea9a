/*
 * Holds a relay address: host, port, type and protocol code, where 1 means TCP; toString prints
 * all four.
 */
package app.access;

public class ProxyIP {

    /** 中转IP */
    public String ip;

    /** 端口 */
    public int port;

    /** 类型 */
    public int type;

    /** 协议，1：TCP */
    public int protocol;

    @Override
    public String toString() {
        return "ProxyIP{" +
                "ip='" + ip + '\'' +
                ", port=" + port +
                ", type=" + type +
                ", protocol=" + protocol +
                '}';
    }
}
