package com.tencent.rdelivery.reshub.net;

/**
 * 结果回调
 */
public interface ResultCallback {

    /**
     * Reports the outcome of a request; isSlow is passed alongside the code and message.
     */
    void onResult(int code, String message, boolean isSlow);
}
