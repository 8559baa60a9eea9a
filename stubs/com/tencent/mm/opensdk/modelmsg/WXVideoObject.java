package com.tencent.mm.opensdk.modelmsg;

/** Stands in for the WeChat OpenSDK's video link content. */
public final class WXVideoObject implements WXMediaMessage.IMediaObject {
    public String videoUrl;
}
