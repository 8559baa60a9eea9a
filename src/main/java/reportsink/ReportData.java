package reportsink;

import java.util.Map;

/**
 * One finished DT event: its key, the page or object it came from, and its params as strings and
 * as they were given.
 */
public class ReportData {
    /**
     * XYReporter does not set appKey, so its sinks see it as null.
     */
    public String appKey;
    public String key;
    public Object source;
    public Map<String, String> params;
    public Map<String, Object> rawParams;
}
