package reporting;

import java.util.Map;

import eventbus.ReportEventBus;
import network.FrontBackgroundListener;
import util.AppUtils;

/**
 * Sends the DT reporter's held events when the app goes to the background, and logs each reported
 * event when writeToLogcat is set.
 */
public class ReportChannel implements FrontBackgroundListener {

    public static final ReportChannel instance = new ReportChannel();

    /**
     * Volatile, so a change made on one thread takes effect in the listener on any other.
     */
    public static volatile boolean writeToLogcat;

    /**
     * Logs only while writeToLogcat is set; otherwise events pass through silently.
     */
    public static final ReportEventBus.ReportEventListener reportEventListener = new ReportEventBus.ReportEventListener() {
        @Override
        public void onReportEvent(String eventId, Map<String, String> params) {
            if (writeToLogcat) {
                AppUtils.debug("ReportChannel", eventId + " " + params);
            }
        }
    };

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
        // Going to the background makes every plugin send the events it holds.
        EventReporter.Holder.instance.flush();
    }
}
