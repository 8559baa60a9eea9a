/*
 * Registers and runs request tasks and keeps cost statistics for them. executeTask takes a
 * sequential id from Logger2.networkInfoProvider, stores the task in taskMap under that id and
 * queues it on LoggerHolder.pbService. Each task also gets a CostStats entry in the shared
 * TaskInfoManager. When batching is on, that entry links the new task to the ids pending or active
 * at that moment. releaseTask drops a task from taskMap and drops its stats once nothing else
 * references them.
 */
package com.tencent.qqlive.modules.vb.pb.impl;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

import holder.PbServiceHolder;
import app.upload2.LoggerHolder;
import stats.CostStats;
import view.Logger2;

public class PbTaskManager implements TaskCallback {

    /**
     * Request id to live task; read by PbRequestSender for cancel and running checks.
     */
    public ConcurrentHashMap<Integer, VBPBRequestTask> taskMap = new ConcurrentHashMap<>();

    /**
     * The task is registered before it is queued, so the map already holds it by the time it can
     * run and by the time the caller gets the id back.
     */
    public int executeTask(VBPBRequestTask task){

        int requestId = Logger2.networkInfoProvider.getAutoIncrementId();
        logTask("execute() get requestId :" + requestId);
        task.taskId = requestId;
        putTask(task, requestId);
        logTask("executeOnBackgroundThread()");
        LoggerHolder.pbService.execute(task);
        return requestId;
    }

    /**
     * With batching on, the new stats list every id pending or active at this moment, and the
     * reference count of each of those tasks' stats goes up by one. The new id joins activeIds
     * only afterwards, so a task is never listed as related to itself. With batching off, no links
     * are made.
     */
    public void putTask(VBPBRequestTask task, int requestId) {
        taskMap.put(requestId, task);
        TaskInfoManager taskInfoManager = TaskInfoManager.InstanceHolder.instance;
        CostStats costStats = new CostStats();
        costStats.requestId = requestId;
        ThreadPoolExecutor threadPool = RuntimeState.executor;
        if (threadPool != null) {
            threadPool.getMaximumPoolSize();
        }
        if (taskInfoManager.enableBatch) {
            List<Integer> pendingIds = taskInfoManager.pendingIds;
            costStats.relatedTaskIds.addAll(pendingIds);
            pendingIds.size();
            List<Integer> activeIds = taskInfoManager.activeIds;
            costStats.relatedTaskIds.addAll(activeIds);
            activeIds.size();
            // 关联的任务引用计数加一
            for (Integer relatedId : costStats.relatedTaskIds) {
                if (relatedId == null) {
                    continue;
                }
                CostStats relatedStats = TaskInfoManager.InstanceHolder.instance.getTaskInfo(relatedId);
                if (relatedStats != null) {
                    relatedStats.referenceCount.incrementAndGet();
                }
            }
        }
        TaskInfoManager.InstanceHolder.instance.activeIds.add(requestId);
        taskInfoManager.taskMap.put(requestId, costStats);
    }

    /**
     * Stats are removed when batching is off, or when they exist with a reference count of at most
     * 1. For example, with batching on and a count of 2, the stats stay.
     */
    public void releaseTask(final int requestId) {
        removeFromMap(taskMap, requestId);
        CostStats costStats = TaskInfoManager.InstanceHolder.instance.taskMap.get(requestId);
        if (costStats != null && costStats.referenceCount.intValue() <= 1 || !TaskInfoManager.InstanceHolder.instance.enableBatch) {
            TaskInfoManager.InstanceHolder.instance.taskMap.remove(requestId);
        }
    }

    /**
     * Linear scan comparing each key by value; costs one pass over all live tasks.
     */
    public boolean containsTask(final int requestId) {
        for (Map.Entry<Integer, VBPBRequestTask> task : taskMap.entrySet()) {
            if (task.getKey() == requestId) {
                return true;
            }
        }
        return false;
    }


    /**
     * A null map is only logged. Presence is checked with containsTask, which always looks at this
     * manager's taskMap, whatever map is passed.
     */
    public final void removeFromMap(Map<Integer, VBPBRequestTask> map, int requestId) {
        if (map == null) {
            logTask("removeTask() taskMap is null requestId :" + requestId);
            return;
        }
        if (!containsTask(requestId)) {
            logTask("removeTask() not contains key requestId :" + requestId);
            return;
        }
        map.remove(requestId);
    }

    public final void logTask(String info) {
        PbServiceHolder.logger.i("NXNetwork_PB_TaskManager", info);
    }
}
