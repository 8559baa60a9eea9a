package netstats;

import com.tencent.beacon.event.open.BeaconEvent;
import com.tencent.beacon.event.open.BeaconReport;

import java.util.Map;

/**
 * Sends the player's network statistics events to Beacon.
 */
public class StatsReporter {
    /**
     * eventName becomes the Beacon event code; params are sent as given.
     */
    public static void report(String eventName, Map<String, String> params) {
        BeaconReport.getInstance().report(BeaconEvent.builder().withCode(eventName).withParams(params).build());
    }
}
