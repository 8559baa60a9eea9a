package com.tencent.qqlive.modules.vb.pb.impl;

import com.tencent.qqlive.modules.vb.pb.export.VBPBProtocolType;

import java.util.Map;

/**
 * 请求配置类
 */
public class VBPBRequestConfig {
    public String host;//请求的host
    public String method;//请求method,GET,POST
    public String contentType;
    /**
     * Defaults to true, while protocolType below defaults to HTTP.
     */
    public boolean enableQuic = true;//enableQuic:是否需要quic，默认true
    public boolean forceHttps = false;//forceHttps:是否强制https，默认false
    public VBPBProtocolType protocolType = VBPBProtocolType.HTTP;//使用quic还是http传输,默认使用http
    public boolean useCache = false;//使用缓存，默认false
    public boolean debugMode = false;//调试模式，默认为false
    /**
     * Left at 0 by default.
     */
    public int retryCount;//重试次数
    public byte[] body;//传输的body数据
    public Map<String, String> headers;//头部数据
    public String cookie;
    public String url;//需要请求的Url
    /**
     * The four times are doubles with no unit set here, so every writer must use the same unit.
     */
    public double startTime;//开始请求的时间
    public double receiveTime; //收到请求的时间
    public double sendTime;  // 开始发送请求的时间
    public double endTime;  // 请求结束的时间
    // Set by the PB request task: request id, cmd (callee+func), tag and key, delay state, the
    // options' timeouts and IP rules, and the color (trace) request marks.
    public int taskId;
    public String cmd;
    public String tag;
    public String requestKey;
    public boolean isDelayed;
    public double connectTimeout;
    public double readTimeout;
    public double requestTimeout;
    public double writeTimeout;
    public boolean mustUseSrvDestIpWhenExists;
    public boolean persistPreferIpList;
    public String ip;
    public boolean isColorRequest;
    public Map<String, String> colorReportInfo;
}
