package request;

import com.tencent.qqlive.modules.vb.transportservice.export.VBTransportMethod;
import com.tencent.qqlive.modules.vb.transportservice.impl.VBTransportProtocolType;

import java.util.List;
import java.util.Map;

/**
 * Parameters of one transport request; the subclasses carry the body. OkHttp requests carry it as
 * their tag, so interceptors, the DNS layer and the event listener read it back.
 */
public class RequestTag {
    /**
     * Defaults to 0 until the caller sets it.
     */
    public long requestId;
    public String tag;
    /** Request URL (a domain, or a full URL). */
    public String domain;
    /** Preferred IP for the URL's host, used at DNS time. */
    public String ip;
    public Map<String, String> headers;
    public Map<String, List<String>> multiHeaders;
    /**
     * Defaults: POST over HTTP, asynchronous, with connection reuse; retry, cellular, probe, early
     * send and redirects are off.
     */
    public VBTransportMethod method = VBTransportMethod.POST;
    public VBTransportProtocolType protocolType = VBTransportProtocolType.HTTP;
    public boolean async = true;
    public boolean connectionReuse = true;
    public boolean retryEnable;
    public boolean tryUseCellular;
    public boolean probe;
    public boolean sendRequestBeforeConnected;
    public boolean followRedirect;
    public Object extraData;
    /** Timeouts in seconds; 0 keeps the defaults for the network type. */
    public double connectTimeout;
    /**
     * The doubles allow fractions, e.g. 1.5 is 1500 ms.
     */
    public double requestTimeout;
    public double readTimeout;
    public double writeTimeout;
    public double dnsTimeout;
}
