/*
 * Adds fixed platform, SDK version, app id and flag fields, plus the app version from AppEnv, to
 * each dispatch request, and reads nothing from the response.
 */
package app.platform;

import diag.logconfig.AppEnv;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class AppInfoFiller implements PlatformHook {
    @Override
    public void fillParams(RequestParams params) {
        params.params.put("platform", (byte) 1);
        params.params.put("sdkVersion", "1.2.18");
        params.params.put("appVersion", AppEnv.appVersion);
        AppEnv.getAppId();
        params.params.put("appId", 8000);
        params.params.put("flag", 7);
    }

    @Override
    public void onResponse(JSONObject object) {
    }
}
