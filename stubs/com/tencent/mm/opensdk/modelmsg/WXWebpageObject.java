package com.tencent.mm.opensdk.modelmsg;

/** Stands in for the WeChat OpenSDK's web page content. */
public final class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
