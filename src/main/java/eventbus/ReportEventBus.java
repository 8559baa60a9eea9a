package eventbus;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes each reported DT event on to the listeners registered at start.
 */
public final class ReportEventBus {

    public static final ReportEventBus INSTANCE = new ReportEventBus();

    public interface ReportEventListener {
        void onReportEvent(String eventId, Map<String, String> params);
    }

    /**
     * Copy-on-write lets post iterate while another thread registers a listener.
     */
    private final List<ReportEventListener> listeners = new CopyOnWriteArrayList<>();

    /** A listener registered twice is kept once. */
    public void registerListener(ReportEventListener listener) {
        // contains uses equals, so equal listeners count as duplicates.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void post(String eventId, Map<String, String> params) {
        for (ReportEventListener listener : listeners) {
            // Listeners run on the posting thread in registration order. A listener that throws
            // stops the rest.
            listener.onReportEvent(eventId, params);
        }
    }
}
