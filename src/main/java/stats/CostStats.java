package stats;

import com.tencent.qqlive.protocol.vb.pb.ServerReportInfo;

import java.util.Map;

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
    public ServerReportInfo serverReportInfo;
    public String requestErrorMsg;
    public int retry;
    public String qmfCmdId;
    public int signalStrengthLevel;
    public Map<String, String> extraInfo;
}
