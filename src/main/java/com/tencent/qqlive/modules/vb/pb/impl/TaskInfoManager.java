/*
 * Shared per-request cost statistics keyed by sequence id, which is the request id from
 * PbTaskManager. PbTaskManager.putTask creates an entry and releaseTask removes it. Each setter
 * writes one field of an existing entry and returns false when no entry exists, that is before
 * putTask or after the stats are released, so late writes are dropped silently. pendingIds,
 * activeIds and enableBatch drive how putTask links a new task to the ones already in flight.
 */
package com.tencent.qqlive.modules.vb.pb.impl;

import com.tencent.qqlive.protocol.vb.pb.ServerReportInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import stats.CostStats;

public class TaskInfoManager {

    /**
     * Filled by PbTaskManager.putTask and pruned by releaseTask according to reference counts.
     */
    public ConcurrentHashMap<Integer, CostStats> taskMap = new ConcurrentHashMap<>(); // 所有任务<seqId, CostStats>
    /**
     * Read by putTask when batching, to mark which tasks a new one is related to.
     */
    public List<Integer> pendingIds = Collections.synchronizedList(new ArrayList<Integer>());
    /**
     * putTask appends every new request id here, whether or not batching is on.
     */
    public List<Integer> activeIds = Collections.synchronizedList(new ArrayList<Integer>());

    /**
     * Off by default. While off, putTask collects no related ids and releaseTask always drops a
     * task's stats.
     */
    public boolean enableBatch = false;

    private TaskInfoManager(){}

    public static class InstanceHolder {
        /**
         * The only instance; the constructor is private, and PbTaskManager reaches it through this
         * holder.
         */
        public static TaskInfoManager instance = new TaskInfoManager();
    }


    public boolean setErrorCode(int seqId, int errCode) {
        CostStats taskInfo = taskMap.get(seqId);
        if (taskInfo != null) {
            taskInfo.errorCode = errCode;
            return true;
        }
        return false;
    }

    public boolean setPriority(int seqId, int priority) {
        CostStats taskInfo = taskMap.get(seqId);
        if (taskInfo != null) {
            taskInfo.priority = priority;
            return true;
        }
        return false;
    }


    /**
     * Stores msg into the callee field of the stats.
     */
    public boolean setMessage(int seqId, String msg) {
        CostStats taskInfo = taskMap.get(seqId);
        if (taskInfo != null) {
            taskInfo.callee = msg;
            return true;
        }
        return false;
    }


    /**
     * Stores note into the func field of the stats.
     */
    public boolean setNote(int seqId, String note) {
        CostStats taskInfo = taskMap.get(seqId);
        if (taskInfo != null) {
            taskInfo.func = note;
            return true;
        }
        return false;
    }

    public boolean setCancelable(int seqId, boolean can) {
        CostStats taskInfo = taskMap.get(seqId);
        if (taskInfo != null) {
            taskInfo.cancelable = can;
            return true;
        }
        return false;
    }


    public boolean setStartTime(int seqId, long startTime) {
        CostStats taskInfo = taskMap.get(seqId);
        if (taskInfo != null) {
            taskInfo.startTime = startTime;
            return true;
        }
        return false;
    }


    public boolean setEndTime(int seqId, long endTime) {
        CostStats taskInfo = taskMap.get(seqId);
        if (taskInfo != null) {
            taskInfo.endTime = endTime;
            return true;
        }
        return false;
    }


    public boolean setDuration(int seqId, long duration) {
        CostStats taskInfo = taskMap.get(seqId);
        if (taskInfo != null) {
            taskInfo.duration = duration;
            return true;
        }
        return false;
    }


    public boolean setTotalTime(int seqId, long totalTime) {
        CostStats taskInfo = taskMap.get(seqId);
        if (taskInfo != null) {
            taskInfo.totalTime = totalTime;
            return true;
        }
        return false;
    }


    public boolean setUploadBytes(int seqId, long upBytes) {
        CostStats taskInfo = taskMap.get(seqId);
        if (taskInfo != null) {
            taskInfo.uploadBytes = upBytes;
            return true;
        }
        return false;
    }


    public boolean setUrl(int seqId, String url) {
        CostStats taskInfo = taskMap.get(seqId);
        if (taskInfo != null) {
            taskInfo.url = url;
            return true;
        }
        return false;
    }


    public boolean setServerReport(int seqId, ServerReportInfo reportInfo) {
        CostStats taskInfo = taskMap.get(seqId);
        if (taskInfo != null) {
            taskInfo.serverReportInfo = reportInfo;
            return true;
        }
        return false;
    }


    /**
     * Only totalBytes is written to the stats.
     */
    public boolean setByteCount(int seqId, long totalBytes, long receivedBytes) {
        CostStats taskInfo = taskMap.get(seqId);
        if (taskInfo != null) {
            taskInfo.totalBytes = totalBytes;
            return true;
        }
        return false;
    }

    public boolean setRetryTimes(int seqId, int retryTimes) {
        CostStats taskInfo = taskMap.get(seqId);
        if (taskInfo != null) {
            taskInfo.retry = retryTimes;
            return true;
        }
        return false;
    }

    public boolean setFlowBytes(int seqId, long flowBytes) {
        CostStats taskInfo = taskMap.get(seqId);
        if (taskInfo != null) {
            taskInfo.flowBytes = flowBytes;
            return true;
        }
        return false;
    }

    public boolean setNetworkType(int seqId, long netType) {
        CostStats taskInfo = taskMap.get(seqId);
        if (taskInfo != null) {
            taskInfo.networkType = netType;
            return true;
        }
        return false;
    }

    /**
     * Narrowed to int, so values outside the int range keep their low 32 bits; for example
     * 4294967297 becomes 1.
     */
    public boolean setResultCode(int seqId, long resultCode) {
        CostStats taskInfo = taskMap.get(seqId);
        if (taskInfo != null) {
            taskInfo.retCode = (int) resultCode;
            return true;
        }
        return false;
    }

    /**
     * Stored in the packetLen field.
     */
    public boolean setDownloadBytes(int seqId, long downloadBytes) {
        CostStats taskInfo = taskMap.get(seqId);
        if (taskInfo != null) {
            taskInfo.packetLen = downloadBytes;
            return true;
        }
        return false;
    }

    public boolean setHeaderUnpackageTime(int seqId, long time) {
        CostStats taskInfo = taskMap.get(seqId);
        if (taskInfo != null) {
            taskInfo.unpackageHeaderTime = time;
            return true;
        }
        return false;
    }

    /**
     * Stored as the business error code.
     */
    public boolean setFuncRetCode(int seqId, int funcRetCode) {
        CostStats taskInfo = taskMap.get(seqId);
        if (taskInfo != null) {
            taskInfo.businessErrorCode = funcRetCode;
            return true;
        }
        return false;
    }

    public boolean setUnpackageTime(int seqId, long time) {
        CostStats taskInfo = taskMap.get(seqId);
        if (taskInfo != null) {
            taskInfo.unpackageTime = time;
            return true;
        }
        return false;
    }

    /**
     * Gives null for an id with no stats entry; putTask relies on this to skip related ids whose
     * stats are gone.
     */
    public CostStats getTaskInfo(int seqId) {
        return taskMap.get(seqId);
    }

}
