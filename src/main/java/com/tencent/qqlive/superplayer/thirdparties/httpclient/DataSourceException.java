/*
 * A final IOException subtype for data source errors, created with an integer reason argument.
 */
package com.tencent.qqlive.superplayer.thirdparties.httpclient;

import java.io.IOException;

public final class DataSourceException extends IOException {

    /**
     * 构造一个新的 DataSourceException。
     *
     * @param reason 错误的原因。
     */
    public DataSourceException(int reason) {
    }

}
