package pending;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds events reported before the reporter is ready.
 */
public class PendingReportQueue {
    public final List<Object[]> events = new ArrayList<>();

    public static class Holder {
        public static final PendingReportQueue instance = new PendingReportQueue();
    }

    public synchronized void enqueue(String eventId, Object page, Map<String, String> params, boolean realtime) {
        events.add(new Object[]{eventId, page, params, realtime});
    }
}
