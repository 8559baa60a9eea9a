package app.platform;

import org.json.JSONObject;

import service.ServiceRegistry;

/**
 * The platform module that feeds the settings ("settings"): the reply's "settings" object
 * ({"data": {key: value}}) replaces the settings client's state.
 */
public class SettingModule implements PlatformHook {

    @Override
    public void fillParams(RequestParams params) {
    }

    @Override
    public void onResponse(JSONObject object) {
        // A reply without a "settings" object leaves the client's state as it is.
        JSONObject settings = object.optJSONObject("settings");
        if (settings != null) {
            ServiceRegistry.instance.services.get("settings").onUpdate(settings.toString(), null);
        }
    }

    /** Asks the platform for new settings now. */
    public void refresh() {
        PlatformHandler platform = PlatformHandler.instance;
        // Removing a pending request first makes calls in quick succession collapse into one
        // request.
        platform.handler.removeCallbacks(platform.requestTask);
        platform.handler.post(platform.requestTask);
    }
}
