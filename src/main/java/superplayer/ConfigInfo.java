package superplayer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/** The player SDK's configuration. */
public class ConfigInfo {
    /** Device values of the playback report are collected off the calling thread. */
    public boolean enableAsync;
    /** The download proxy's config (JSON), and the app's extra config merged over it. */
    public String proxyConfigStr;
    public String extraConfigStr;
    public boolean extraConfigEnabled;

    /** Puts every entry of other into config, replacing entries of the same name. */
    public void mergeConfig(JSONObject config, JSONObject other) throws JSONException {
        // The merge is shallow and other is left unchanged. Config {a:1,b:{x:1}} merged with
        // {b:{y:2}} gives {a:1,b:{y:2}}.
        Iterator<String> keys = other.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            config.put(key, other.get(key));
        }
    }
}
