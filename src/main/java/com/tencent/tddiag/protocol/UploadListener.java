package com.tencent.tddiag.protocol;

/**
 * Progress and result of one log upload; called on the main thread.
 */
public interface UploadListener {
    void onStart();

    void onProgress(int percent);

    void onSuccess();

    /**
     * reason is one of the UploadLogFailReasonType values, and it may be negative.
     */
    void onFailure(@UploadLogFailReasonType int reason);
}
