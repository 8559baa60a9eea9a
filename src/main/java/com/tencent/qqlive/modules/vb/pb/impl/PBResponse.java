/*
 * Carries one PB call's outcome: raw bytes, decoded message of type T, error, extra headers,
 * service name, trace id, codes and response head.
 */
package com.tencent.qqlive.modules.vb.pb.impl;

import com.squareup.wire.Message;
import com.tencent.qqlive.protocol.vb.pb.ResponseHead;

import java.util.Map;

import okio.ByteString;

public class PBResponse<T extends Message> {
    public byte[] rawBody;
    public T data;
    public Throwable error;
    public Map<String, ByteString> extraHeaders;
    public String serviceName;
    public String traceId;
    public int resultCode;
    public ResponseHead head;
    public int httpStatus;

}
