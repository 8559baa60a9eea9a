/*
 * Contract for modules that add request fields and read the dispatch response.
 */
package app.platform;

import org.json.JSONObject;

public interface PlatformHook {
    void fillParams(RequestParams params);

    void onResponse(JSONObject jsonObject);
}
