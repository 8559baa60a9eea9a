// Stand-in for the Beacon report SDK (com.tencent.beacon): keeps each reported event in memory
// instead of sending it, so a run can see what was reported; hands out a device id (qimei).
package com.tencent.beacon.event.open;

import android.content.Context;

import com.tencent.qimei.sdk.Qimei;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class BeaconReport {

    private static final BeaconReport INSTANCE = new BeaconReport();

    private final List<BeaconEvent> events = new ArrayList<>();
    private final Qimei qimei = new Qimei(UUID.randomUUID().toString());

    public static BeaconReport getInstance() {
        return INSTANCE;
    }

    public void setAppVersion(String appVersion) {
    }

    public void setLogAble(boolean logAble) {
    }

    public void start(Context context, String appKey, BeaconConfig config) {
    }

    /**
     * An event without a code is refused.
     */
    public synchronized void report(BeaconEvent event) {
        if (event != null && event.code != null && !event.code.isEmpty()) {
            events.add(event);
        }
    }

    /** The same id for every app key during a run. */
    public Qimei getQimei(String appKey) {
        return qimei;
    }

    /** What was reported so far, oldest first. */
    public synchronized List<BeaconEvent> getReportedEvents() {
        return new ArrayList<>(events);
    }
}
