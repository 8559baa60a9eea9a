/*
 * Callback taking a progress value and its maximum, both as long.
 */
package com.tencent.rdelivery.reshub.net;

/**
 * 进度监听器
 */
public interface ProgressListener {

    void onProgress(long progress, long max);
}
