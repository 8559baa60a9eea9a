/*
 * A single process-wide table of RequestRecord by request id, reached through
 * SingletonHolder.INSTANCE. Each setter looks up the id and changes one field of the existing
 * record, returning true. When the id is absent it returns false, and the setters never add
 * records.
 */
package com.tencent.qqlive.modules.vb.transportservice.impl;

import java.util.concurrent.ConcurrentHashMap;

import request.RequestRecord;

public class RequestRecordManager {


    public static class SingletonHolder {
        public static RequestRecordManager INSTANCE = new RequestRecordManager();
    }

    /**
     * ConcurrentHashMap allows lookups from several request threads at once.
     */
    public ConcurrentHashMap<Long, RequestRecord> requests = new ConcurrentHashMap<Long, RequestRecord>();

    private RequestRecordManager() {
    }

    public boolean setRequestHost(long id, String host) {
        RequestRecord record = requests.get(id);
        if (null != record) {
            record.host = host;
            return true;
        }
        return false;
    }

    public boolean setRequestSize(long id, long size) {
        RequestRecord record = requests.get(id);
        if (null != record) {
            record.size = size;
            return true;
        }
        return false;
    }

    public boolean setRequestTime(long id, long time) {
        RequestRecord record = requests.get(id);
        if (null != record) {
            record.time = time;
            return true;
        }
        return false;
    }

    public boolean updateSignalLevel(long id, int level) {
        RequestRecord record = requests.get(id);
        if (null != record) {
            record.signalLevel = level;
            return true;
        }
        return false;
    }
}
