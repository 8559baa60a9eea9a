/*
 * Reports an HTTP response whose content type is not accepted, using the base HTTP data source
 * exception with a fixed type value of 1.
 */
package com.tencent.qqlive.superplayer.thirdparties.httpclient;

import android.support.v4.media.PlayerChannelHelpers;

import com.google.android.exoplayer2.upstream.DataSpec;

/** 当服务器返回无效内容类型时抛出。 */
public final class HttpDataSource$InvalidContentTypeException extends HttpDataSource$HttpDataSourceException {

    /**
     * @param contentType 响应的内容类型。
     * @param dataSpec 用于打开连接的 {@link DataSpec}。
     */
    public HttpDataSource$InvalidContentTypeException(String contentType, DataSpec dataSpec) {
        // The helper gets a text prefix and the content type, and its result becomes the exception
        // message.
        super(PlayerChannelHelpers.g("Invalid content type: ", contentType), dataSpec, 1);
    }

}
