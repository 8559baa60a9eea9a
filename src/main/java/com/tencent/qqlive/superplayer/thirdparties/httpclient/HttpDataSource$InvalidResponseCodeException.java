/*
 * Reports a rejected HTTP response and keeps its status code, status message and header map, so a
 * handler can inspect the response after catching the exception.
 */
package com.tencent.qqlive.superplayer.thirdparties.httpclient;

import android.support.v4.media.UpgradeChannelHelpers;

import java.util.List;
import java.util.Map;

import com.google.android.exoplayer2.upstream.DataSpec;

/** 当服务器返回无效 HTTP 响应代码时抛出。 */
public final class HttpDataSource$InvalidResponseCodeException extends HttpDataSource$HttpDataSourceException {

    /**
     * 导致开放失败的响应代码。
     */
    public final int responseCode;

    /** 响应的头字段。 */
    public final Map<String, List<String>> headers;

    /** 响应的消息。 */
    public final String responseMessage;

    /**
     * @param responseCode 响应代码。
     * @param headers 响应的头字段。
     * @param dataSpec 连接时使用的 {@link DataSpec}。
     */
    public HttpDataSource$InvalidResponseCodeException(
            int responseCode,
            String responseMessage,
            Map<String, List<String>> headers,
            DataSpec dataSpec) {
        // The status code and a text prefix go through the helper to form the message; the type
        // value passed up is 1, the same as for the content type case.
        super(UpgradeChannelHelpers.i("Response code: ", responseCode), dataSpec, 1);
        this.responseCode = responseCode;
        this.responseMessage = responseMessage;
        // The header map is stored by reference, so later changes to the caller's map show through
        // this field.
        this.headers = headers;
    }
}
