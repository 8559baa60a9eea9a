package reportparams;

import java.util.Map;

/**
 * Supplies the params every DT event carries: created once when the reporter starts, updated
 * before each event; onEvent sees each event's own params.
 */
public interface ReportParamsCallback {

    /**
     * params is the merged map, and changes made here are kept in the reported event.
     */
    void onEvent(String eventId, Map<String, Object> params);

    void onCreateParams(Map<String, Object> params);

    void onUpdateParams(Map<String, Object> params);
}
