/*
 * Carries what createRequestTask builds: the request head, the payload bytes and an optional extra
 * frame.
 */
package com.tencent.qqlive.modules.vb.pb.impl;

import com.tencent.qqlive.protocol.vb.pb.RequestHead;

public class PackedPayload {

    public RequestHead requestHead;

    public byte[] payload;

    public byte[] extraFrame;

    public boolean retryable;
}
