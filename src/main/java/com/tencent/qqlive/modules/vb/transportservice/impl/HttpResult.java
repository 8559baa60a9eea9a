/*
 * Carries one HTTP outcome in public mutable fields. The first constructor leaves body and
 * protocol null; the second also sets them. Either way, error holds whatever exception the caller
 * passed, including null.
 */
package com.tencent.qqlive.modules.vb.transportservice.impl;

import java.util.List;
import java.util.Map;

public class HttpResult {
    /**
     * requestId is accepted but not stored by either constructor; headers is never set by them.
     */
    public HttpResult(long requestId, int statusCode, String message, Exception e) {
        this.statusCode = statusCode;
        this.message = message;
        this.error = e;
    }

    public HttpResult(long requestId, int statusCode, byte[] body, String protocol, String exception, Exception e) {
        this.statusCode = statusCode;
        this.body = body;
        // The exception string is stored as message.
        this.protocol = protocol;
        this.message = exception;
        this.error = e;
    }

    public Map<String, List<String>> headers;

    public int statusCode;

    public String message;

    public Exception error;

    public byte[] body;

    public String protocol;
}
