package com.tencent.rdelivery.reshub.net;

/**
 * 结果回调
 */
public interface ResultCallback {

    /**
     * Reports a failed request: isHttpError is true for a non-200 HTTP status, false for an
     * exception (code -1).
     */
    void onResult(int code, String message, boolean isHttpError);
}
