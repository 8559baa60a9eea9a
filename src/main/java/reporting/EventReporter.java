package reporting;

import java.util.Map;

import com.tencent.qqlive.log.Logger;

/**
 * Reports app events once reporting is set up; until then callers queue them.
 */
public class EventReporter {
    public volatile boolean ready;

    public static class Holder {
        public static final EventReporter instance = new EventReporter();
    }

    public boolean isReady() {
        return ready;
    }

    public void report(String eventId, Object page, Map<String, String> params) {
        Logger.getInstance().log(null, "EventReporter", eventId + " " + params, 2);
    }
}
