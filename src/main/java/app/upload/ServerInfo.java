/*
 * Immutable value object holding a business id, business token, service type and request id, all
 * set by the constructor; toString prints all four, quoting the three strings.
 */
package app.upload;

public class ServerInfo {
    public final int bizId;
    public final String bizToken;
    public final String serviceType;
    public final String reqId;

    public ServerInfo(int bizId, String bizToken, String serviceType, String reqId) {
        this.bizId = bizId;
        this.bizToken = bizToken;
        this.serviceType = serviceType;
        this.reqId = reqId;
    }


    @Override
    public String toString() {
        return "ServerInfo{" +
                "bizId=" + bizId +
                ", bizToken='" + bizToken + '\'' +
                ", serviceType='" + serviceType + '\'' +
                ", reqId='" + reqId + '\'' +
                '}';
    }
}
