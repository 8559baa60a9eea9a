package com.tencent.rdelivery.reshub.api;

/** How a load ended: code 0, or the error code and message. */
public interface LoadSummary {
    /**
     * Zero means success; a load ending with code 0 counts as successful.
     */
    int getCode();

    String getMessage();
}
