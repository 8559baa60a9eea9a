package com.tencent.mm.opensdk.modelmsg;

/**
 * Stands in for the WeChat OpenSDK's shared message: title, description, thumbnail bytes and the
 * content object (web page, video, text, image or file).
 */
public final class WXMediaMessage {
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
