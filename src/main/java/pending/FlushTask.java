/*
 * Runnable that drains PendingReportQueue and replays each queued event, oldest first, through the
 * EventReporter singleton.
 */
package pending;

import java.util.Map;

import reporting.EventReporter;

/**
 * Reports the events queued before the reporter was ready.
 */
public class FlushTask implements Runnable {
    public final PendingReportQueue queue;

    public FlushTask(PendingReportQueue queue) {
        this.queue = queue;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        EventReporter reporter = EventReporter.Holder.instance;
        for (Object[] event : queue.drain()) {
            // Slots 0 to 2 follow the enqueue layout (id, page, params); the realtime flag in slot
            // 3 is not passed on.
            reporter.report((String) event[0], event[1], (Map<String, String>) event[2]);
        }
    }
}
