/*
 * A mutable holder for the fields of one decoded response frame, with public fields and no logic;
 * each field keeps its Java default (0, false or null) until a decoder sets it.
 */
package transport;

import com.tencent.highway.protocol.CSDataHighwayHead;

/**
 * A decoded response frame.
 */
public class UploadResponse {
    public int seq;
    public int errorCode;
    public byte[] body;
    public byte[] extendInfo;
    public long receiveTime;
    public long range;
    public long cosOffset;
    public byte[] sid;
    public byte[] cookies;
    public byte[] downUrl;
    public int fileCount;
    public byte[] fileId;
    public byte[] vid;
    public int busiRet;
    public byte[] busiMsg;
    public String command;
    public int htCost;
    public int cacheCost;
    public boolean allowRetry;
    public CSDataHighwayHead.SegHead segHead;
    public int segRtCode;
    public boolean fin;
    public int respLength;
    public long requestCost;
    public long switchCost;
    public int commandId;
    public int transId;
}
