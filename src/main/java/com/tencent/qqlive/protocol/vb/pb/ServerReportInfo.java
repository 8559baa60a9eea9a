package com.tencent.qqlive.protocol.vb.pb;

import java.util.List;

/**
 * What the server reports back about a request in the response head.
 */
public class ServerReportInfo {
    public List<String> discontentReasons;
    public Long rspTime;
}
