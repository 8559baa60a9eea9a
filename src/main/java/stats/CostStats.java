/*
 * Plain mutable holder for one PB request's timings, sizes, codes and routing details. It has no
 * logic, so the code that fills it and the code that reads it decide the units and meaning. Only
 * relatedTaskIds and referenceCount are set at construction. Every other field keeps its Java
 * default (0, false or null) until assigned.
 */
package stats;

import com.tencent.qqlive.protocol.vb.pb.ServerReportInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Timings and outcome of one PB request, as reported in "nxnetwork_request_stat_event".
 */
public class CostStats {
    public String srvCmd;
    public String serverHost;
    public String serverIp;
    public String httpVersion;
    public long dnsTime;
    public int retCode;
    public String callee;
    public String func;
    public long sslTime;
    public long connectTime;
    public long unpackageHeaderTime;
    public long packageHeaderTime;
    public long unpackageQmfFrameTime;
    public long packageQmfFrameTime;
    public long sendPacketLen;
    public long packetLen;
    public long sendTime;
    public long dtime;
    public long unpackagePbFrameTime;
    public long packagePbFrameTime;
    public long packageTime;
    public long unpackageTime;
    public int unpackageErrorCode;
    public long totalTime;
    public long networkTime;
    public String stateMachineState;
    public long transportTime;
    public long transportQueueupTime;
    public long firstTime;
    public int requestId;
    public long ttime;
    /**
     * Stays null until a server report is attached, so readers must check before using it.
     */
    public ServerReportInfo serverReportInfo;
    public String requestErrorMsg;
    public int retry;
    public String qmfCmdId;
    public String qmfVersion;
    public int signalStrengthLevel;
    /**
     * Null until assigned. The same holds for requestHeaders.
     */
    public Map<String, String> extraInfo;
    // Filled by the PB request task and its stats manager.
    public int errorCode;
    public int serverErrorCode;
    public int businessErrorCode;
    public boolean rejectAutoRetry;
    public int autoRetryFlag;
    public int priority;
    public boolean cancelable;
    public long startTime;
    public long endTime;
    public long duration;
    public long waitTime;
    public long serverCostTime;
    public long totalBytes;
    public long uploadBytes;
    public long flowBytes;
    public long requestSize;
    public long responseSize;
    public long networkType;
    public int blockIntervalTime;
    public int flagValue;
    public String url;
    public String serviceInfo;
    public String originDomain;
    public String channel;
    public Map<String, String> requestHeaders;
    /**
     * The final field fixes the list reference, but its contents can still grow or shrink. It is a
     * plain ArrayList with no locking of its own.
     */
    public final List<Integer> relatedTaskIds = new ArrayList<>();
    /**
     * Starts at 0. Increments and decrements made through the AtomicInteger are not lost when
     * several threads use it at once.
     */
    public final AtomicInteger referenceCount = new AtomicInteger();
}
