package plugin;

import java.util.Map;

/**
 * A reporter the DT report core passes its start and its events to.
 */
public interface ReportPlugin {

    void onInit();

    void onReport(String eventId, Object page, Map<String, String> params);
}
