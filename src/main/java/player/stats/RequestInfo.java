package player.stats;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * One player-proxy statistics event: its name and the string values of a JSON report.
 */
public class RequestInfo {
    public String eventName;
    public HashMap<String, String> params = new HashMap<>();

    /** Adds every top-level entry of the JSON object to params, values as strings. */
    public void parse(String data) throws JSONException {
        // Throws on text that is not a JSON object. Entries already in params stay, and keys that
        // repeat are overwritten.
        JSONObject object = new JSONObject(data);
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString gives the text of numbers and booleans, and a nested object or array as
            // its JSON text.
            params.put(key, object.optString(key));
        }
    }
}
