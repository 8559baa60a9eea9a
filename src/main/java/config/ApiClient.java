package config;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The QQ Connect open config of one app id: boolean switches by name (unset ones read false).
 */
public class ApiClient {
    private static final Map<String, ApiClient> clients = new HashMap<>();

    public final Map<String, Boolean> switches = new HashMap<>();

    /**
     * context is not used. The same app id always returns the same instance for the life of the
     * process.
     */
    public static synchronized ApiClient getInstance(Context context, String appId) {
        ApiClient client = clients.get(appId);
        if (client == null) {
            client = new ApiClient();
            clients.put(appId, client);
        }
        return client;
    }

    public boolean getBoolean(String key) {
        Boolean value = switches.get(key);
        // The null check keeps a missing key from throwing on unboxing, so a missing key reads
        // false.
        return value != null && value;
    }
}
