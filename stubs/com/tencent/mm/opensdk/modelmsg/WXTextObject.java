package com.tencent.mm.opensdk.modelmsg;

/** Stands in for the WeChat OpenSDK's text content. */
public final class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;

    public WXTextObject(String text) {
        this.text = text;
    }
}
