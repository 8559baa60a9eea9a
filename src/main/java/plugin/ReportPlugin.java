package plugin;

import java.util.Map;

/**
 * A reporter the DT report core passes its start and its events to, and asks to send what it holds.
 */
public interface ReportPlugin {

    /**
     * Called when the report core starts.
     */
    void onInit();

    void onReport(String eventId, Object page, Map<String, String> params);

    /** Sends what the plugin holds back. */
    void flush();
}
