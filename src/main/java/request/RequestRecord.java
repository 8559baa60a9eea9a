/*
 * Plain mutable holder with no behavior of its own. Numbers start at 0, flags false and strings
 * null, and fields may be written in any order by any writer.
 */
package request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Timings and connection details of one transport request, filled in by the task and the OkHttp
 * event listener.
 */
public class RequestRecord {
    public String url;
    public String traceId;
    public String sessionId;
    public String method;
    public String host;
    public String ip;
    public int port;
    public String protocol;
    public int errorCode;
    public String errorMsg;
    public int retryCount;
    public int status;
    public String statusMessage;
    public boolean requestSent;
    public long size;
    public long time;
    public long waitTime;
    public long costTime;
    public long callTime;
    public long dnsTime;
    public long connectTime;
    public long secureConnectTime;
    public long sslTime;
    public long sendStartTime;
    public long sendEndTime;
    public long startTime;
    public long endTime;
    public long sendTime;
    public long receiveTime;
    public long requestTime;
    public long responseTime;
    public long totalTime;
    public long requestHeadersStartTime;
    public long requestBodyTime;
    public long responseHeadersStartTime;
    public long responseHeaderTime;
    public long responseBodyTime;
    public long responseBodyEndTime;
    public int signalLevel;
    public int probeRetCode;
    /**
     * These two lists start empty rather than null, so writers can add addresses without a null
     * check.
     */
    public List<String> dnsIps = new ArrayList<>();
    public List<String> connectIps = new ArrayList<>();
    /**
     * Unlike the IP lists this starts null, so readers must check it before use.
     */
    public Map<String, String> quicStats;
}
