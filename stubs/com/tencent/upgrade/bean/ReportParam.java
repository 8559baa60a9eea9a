// Stand-in for the upgrade SDK's bean com.tencent.upgrade.bean.ReportParam: an upgrade event
// report (type "rcv", "pop", "download", "install" and a result byte). No report back end runs:
// report() logs the event and keeps it in reported.
package com.tencent.upgrade.bean;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReportParam {
    public static final List<ReportParam> reported = new CopyOnWriteArrayList<>();

    public String eventType;
    public byte eventResult;

    public ReportParam setEventType(String eventType) {
        this.eventType = eventType;
        return this;
    }

    public ReportParam setEventResult(byte eventResult) {
        this.eventResult = eventResult;
        return this;
    }

    public void report() {
        Log.d("ReportParam", "report " + eventType + " result = " + eventResult);
        reported.add(this);
    }
}
