/*
 * Mutable holder for one network-service request: its target (domain, url, host), payload and
 * content type, method and protocol, retry and transport switches, timeouts and timing marks.
 */
package network;

import com.tencent.qqlive.modules.vb.networkservice.export.VBNetworkMethod;
import com.tencent.qqlive.modules.vb.networkservice.export.VBNetworkProtocolType;
import com.tencent.qqlive.modules.vb.networkservice.impl.VBRequestBodyContentType;

/**
 * A request to the network service. An empty domain means the default server domain; timeouts
 * are in seconds, 0 keeping the transport's defaults.
 */
public class NetworkRequest2 {
    public int requestId;
    public String domain;
    public String url;
    public String host;
    public String requestTag;
    public String cookie;
    public byte[] body;
    /**
     * Starts as POST and the protocol starts as HTTP, so a request that never sets them carries
     * these values.
     */
    public VBNetworkMethod method = VBNetworkMethod.POST;
    public VBRequestBodyContentType contentType;
    public VBNetworkProtocolType protocolType = VBNetworkProtocolType.HTTP;
    /**
     * Starts at 0, like every numeric field here left unset.
     */
    public int retryCount;
    public boolean enableQuic;
    public boolean forceHttps;
    public boolean sendRequestBeforeConnected;
    public boolean followRedirect;
    public double connectTimeout;
    public double requestTimeout;
    public double readTimeout;
    public double writeTimeout;
    public double startTime;
    public double endTime;
    public double sendTime;
    public double receiveTime;
}
