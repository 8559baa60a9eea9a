package com.tencent.rdelivery.reshub.api;

import java.util.Map;

/** Told once when a batch of loads has ended: the stats of the loaded ids and the errors of the others. */
public interface BatchCallback {
    /**
     * Both maps are keyed by resource id.
     */
    void onBatchLoaded(boolean allSuccess, Map<String, ? extends LoadStats> resMap, Map<String, ? extends LoadSummary> errorMap);
}
