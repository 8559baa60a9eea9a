package com.tencent.rdelivery.reshub.api;

/** A load callback that is also told each stage the load reaches. */
public interface StatusCallback {
    /**
     * Status 5 is the stage where the resource is downloaded.
     */
    void onStatusUpdate(int status);
}
