package pending;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds events reported before the reporter is ready.
 */
public class PendingReportQueue {
    /**
     * Each entry is {eventId, page, params, realtime}. Touch it only under this object's lock.
     */
    public final List<Object[]> events = new ArrayList<>();

    public static class Holder {
        public static final PendingReportQueue instance = new PendingReportQueue();
    }

    public synchronized void enqueue(String eventId, Object page, Map<String, String> params, boolean realtime) {
        events.add(new Object[]{eventId, page, params, realtime});
    }

    /** Takes every queued event out, oldest first. */
    public synchronized List<Object[]> drain() {
        // Copied before clearing, so the caller can walk the list without holding the lock.
        List<Object[]> drained = new ArrayList<>(events);
        events.clear();
        return drained;
    }
}
