/*
 * Holds transport tasks keyed by integer request id in a ConcurrentHashMap, and logs per-task
 * events through DebugConfig.logger with a tag built from the request type and id.
 */
package com.tencent.qqlive.modules.vb.transportservice.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.tencent.qqlive.modules.vb.unicmd.impl.DebugConfig;

public class TaskManager implements TransportMarker {

    public final ConcurrentHashMap<Integer, TransportTask> tasks = new ConcurrentHashMap<>();

    public final void logTaskEvent(int rid, String requestType, String msg) {
        DebugConfig.logger.i("NXNetwork_Transport_TaskManager", RequestAssistant.formatTag(requestType, rid) + msg);
    }

    /**
     * Walks the entries and returns true at the first key equal to rid; an empty map gives false.
     */
    public boolean containsTask(int rid) {
        for (Map.Entry<Integer, TransportTask> entry : tasks.entrySet()) {
            if (entry.getKey() == rid) {
                return true;
            }
        }
        return false;
    }
}
