/*
 * Registry of live tasks by request id, kept in step with the global RequestRegistry. addTask
 * stores the task and a fresh RequestInfo under the same id, and removeTask drops both. getTask
 * looks up a task by id. NetworkTask calls addTask from its constructor and removeTask from
 * notifyListener.
 */
package com.tencent.qqlive.modules.vb.networkservice.impl;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import network.RequestInfo;
import request.NetworkLogger;

public class TaskManager implements TaskRegistry {
    private static final String TAG_TASK_MANAGER = "NXNetwork_Network_TaskManager";

    /**
     * Concurrent map so tasks can be added, read and removed from different threads without extra
     * locking.
     */
    public ConcurrentHashMap<Integer, NetworkTask> tasks = new ConcurrentHashMap<>();

    /**
     * 获取request id 对应的网络请求任务
     * @param requestId 请求id
     * @return 网络请求任务
     */
    public NetworkTask getTask(int requestId) {

        logTask("getTask()");

        boolean contains = false;
        // Linear scan for the key before the get; a missing id returns null, and the get can still
        // return null if the task is removed in between.
        Iterator<Map.Entry<Integer, NetworkTask>> iterator = this.tasks.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, NetworkTask> entry = iterator.next();
            if (entry.getKey() == requestId) {
                contains = true;
                break;
            }
        }

        if (!contains) {
            logTask("getTask() task map not contains target request id");
            return null;
        }

        return this.tasks.get(requestId);

    }

    public final void logTask(String msg) {
        NetworkLogger.impl.i(TAG_TASK_MANAGER, msg);
    }

    /**
     * 任务开始
     *
     * @param requestId  请求ID
     * @param requestTag 请求Tag
     * @param task       请求任务
     */
    public void addTask(int requestId, String requestTag, NetworkTask task) {
        logTask(requestTag + "-" + requestId + " onTaskBegin()");

        // A reused id overwrites both the existing task and its RequestInfo.
        tasks.put(requestId, task);
        RequestRegistry.InstanceHolder.instance.requests.put(requestId, new RequestInfo());
    }

    /**
     * 任务结束
     *
     * @param requestId  请求ID
     * @param requestTag 请求Tag
     */
    public void removeTask(int requestId, String requestTag) {
        logTask(requestTag + "-" + requestId + " onTaskFinish()");

        tasks.remove(Integer.valueOf(requestId));

        RequestRegistry.InstanceHolder.instance.requests.remove(Integer.valueOf(requestId));
    }
}
