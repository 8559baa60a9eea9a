package com.tencent.rdelivery.reshub.api;

/** Told of a load's progress (0 to 1) and its end, on the main thread. */
public interface LoadCallback {
    /**
     * Fed bytes read over content length, or 0 when the length is unknown.
     */
    void onProgress(float progress);

    /**
     * result is never null on failure either: ResInfo.finish passes an empty ResConfig when no
     * config was fetched.
     */
    void onLoaded(boolean success, LoadStats result, LoadSummary error);
}
