package network;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * One download-proxy info event: its type and the string values of its JSON report.
 */
public class NetworkStatus {
    /** Report name per event type; only the types listed here are reported. */
    public static final Map<Integer, String> EVENT_NAMES = new HashMap<>();

    public int eventType;
    public Map<String, String> params;

    public NetworkStatus(int eventType, Map<String, String> params) {
        this.eventType = eventType;
        // A null map becomes an empty one, so parse can always add to it.
        this.params = params == null ? new HashMap<>() : params;
    }

    /** Adds every top-level entry of the JSON object to params; malformed data adds nothing. */
    public void parse(String data) {
        try {
            // Null or malformed data throws here, before any entry is added, so a failed parse
            // leaves params unchanged.
            JSONObject object = new JSONObject(data);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns every value into text, so 3 becomes "3"; a key already in params
                // is overwritten.
                params.put(key, object.optString(key));
            }
        } catch (JSONException | NullPointerException e) {
            // nothing to report
        }
    }
}
