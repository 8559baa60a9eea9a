/*
 * Holds one unpacked frame; sequence starts at -1 until set.
 */
package com.tencent.qqlive.modules.vb.pb.impl;

public class FrameResult {
    public int sequence = -1;
    public int resultCode;
    public byte[] body;
    public String message;
}
