/*
 * A plain holder of public mutable fields with no behaviour. Every field starts at null or zero
 * until a caller fills it in.
 */
package com.tencent.qqlive.modules.vb.pb.impl;

/**
 * The transport record of a PB request (address, protocol, timings, sizes), copied from the
 * network layer's record for the request-stat report.
 */
public class TransportRecord {
    public String url;
    public String traceId;
    public String sessionId;
    public String method;
    public String host;
    public String ip;
    public int port;
    public String protocol;
    public long startTime;
    public long endTime;
    public long sendTime;
    public long dnsTime;
    public long receiveTime;
    public long connectTime;
    public long sslTime;
    public long requestTime;
    public long responseTime;
    public int errorCode;
    public int retryCount;
    /**
     * totalTime is stored on its own; nothing here derives it from startTime and endTime.
     */
    public long totalTime;
    public int status;
    public String statusMessage;
    public long requestSize;
    public long responseSize;
    public int networkType;
    public String channel;
}
