package com.tencent.qqlive.superplayer.thirdparties.httpclient;

import java.io.IOException;

import com.google.android.exoplayer2.upstream.DataSpec;

/**
 * HTTP 数据源产生的 {@link IOException}。
 */
public class HttpDataSource$HttpDataSourceException extends IOException {

    /**
     * 构造一个 HttpDataSourceException。
     *
     * @param cause 根 {@link IOException}。
     * @param dataSpec 提供故障的 {@link DataSpec}。
     */
    public HttpDataSource$HttpDataSourceException(IOException cause, DataSpec dataSpec, int type) {
        // The dataSpec and type arguments are dropped; only the cause survives for callers to
        // inspect.
        super(cause);
    }

    /**
     * 构造一个 HttpDataSourceException。
     *
     * @param message 异常的消息。
     * @param cause 根 {@link IOException}。
     * @param dataSpec 提供故障的 {@link DataSpec}。
     */
    public HttpDataSource$HttpDataSourceException(String message, IOException cause, DataSpec dataSpec, int type) {
        // As in the other constructors, dataSpec and type are not kept on the exception.
        super(message, cause);
    }

    /**
     * 构造一个 HttpDataSourceException。
     *
     * @param message 异常的消息。
     * @param dataSpec 提供故障的 {@link DataSpec}。
     */
    public HttpDataSource$HttpDataSourceException(String message, DataSpec dataSpec, int type) {
        // No cause is attached here, so getCause() returns null for exceptions built this way.
        super(message);
    }
}
