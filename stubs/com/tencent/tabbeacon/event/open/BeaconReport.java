// Stand-in for the tabbeacon report SDK (com.tencent.tabbeacon): keeps each reported event in
// memory instead of sending it, so a run can see what was reported.
package com.tencent.tabbeacon.event.open;

import java.util.ArrayList;
import java.util.List;

public final class BeaconReport {

    private static final BeaconReport INSTANCE = new BeaconReport();

    private final List<BeaconEvent> events = new ArrayList<>();

    public static BeaconReport getInstance() {
        return INSTANCE;
    }

    /**
     * An event without a code is refused.
     */
    public synchronized EventResult report(BeaconEvent event) {
        if (event == null || event.code == null || event.code.isEmpty()) {
            return new EventResult(false);
        }
        events.add(event);
        return new EventResult(true);
    }

    /** What was reported so far, oldest first. */
    public synchronized List<BeaconEvent> getReportedEvents() {
        return new ArrayList<>(events);
    }
}
