package com.tencent.mm.opensdk.modelmsg;

/** Stands in for the WeChat OpenSDK's file content: the file's bytes or a path to it. */
public final class WXFileObject implements WXMediaMessage.IMediaObject {
    public byte[] fileData;
    public String filePath;
    public int contentLengthLimit = 10 * 1024 * 1024;

    public void setContentLengthLimit(int limit) {
        contentLengthLimit = limit;
    }
}
