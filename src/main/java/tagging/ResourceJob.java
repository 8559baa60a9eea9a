package tagging;

import java.util.Map;

/**
 * The DT data bound to a view or object: element id and description, params, headers and extra
 * values.
 */
public class ResourceJob {
    public String appId;
    public String appVersion;
    public String token;
    /**
     * Each map may be null, since nothing here creates them.
     */
    public Map<String, Object> params;
    public Map<String, Object> paramSource;
    public Map<String, Object> headers;
    public Map<String, Object> extras;
}
