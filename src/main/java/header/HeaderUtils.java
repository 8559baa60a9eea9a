package header;

import java.util.LinkedHashMap;
import java.util.Map;

import app.upgrade.UpgradeSdk;

/** Headers of an upgrade strategy request: the app's identity and version, then the caller's. */
public class HeaderUtils {
    public static Map<String, String> buildHeaders(Map<String, String> headers) {
        UpgradeSdk sdk = UpgradeSdk.getInstance();
        // Insertion order is kept. A caller header with the same key replaces the SDK's value.
        Map<String, String> result = new LinkedHashMap<>();
        result.put("appId", sdk.appId);
        result.put("userId", sdk.userId);
        // Numbers are sent as decimal text.
        result.put("versionCode", String.valueOf(sdk.versionCode));
        result.put("buildNo", String.valueOf(sdk.buildNo));
        if (headers != null) {
            result.putAll(headers);
        }
        return result;
    }
}
