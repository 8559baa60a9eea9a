package config;

import android.content.Context;

import acc.AccIpEntry;
import app.access.AccessIPManager;
import monitor.Monitor;
import service.ServiceRegistry;
import transfer.ResultCallback;
import transport.NetworkTypeUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The upload configuration: its switch and context, the test-environment flag, the app's result
 * listener, the int settings (upload_*, clamped to their ranges) and the ACC IP lists per proxy
 * domain.
 */
public class ConfigCenter {
    public static boolean enabled;
    public static Context context;
    public static volatile boolean isTestEnv;
    public static ResultCallback resultListener;
    /** The network monitor, once registered. */
    public static Monitor monitor;
    private static final ConfigCenter instance = new ConfigCenter();

    /** Setting values by key, as strings. */
    public final Map<String, String> configs = new ConcurrentHashMap<>();

    public static ConfigCenter getInstance() {
        return instance;
    }

    /** The value of key within min..max; default when unset or not a number. */
    public int getIntConfig(String key, int min, int max, int defaultValue) {
        String value = configs.get(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            // Out-of-range numbers are clamped, not rejected. With 1..10, "25" gives 10, "-3"
            // gives 1, and " 7 " gives 7 after the trim.
            return Math.max(min, Math.min(max, Integer.parseInt(value.trim())));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** ACC entry lists by proxy domain, from the access scheduling once it has started. */
    public Map<String, List<AccIpEntry>> accIpLists() {
        // Until the service registry has a platform, every domain reads as unsupported and
        // getIpList returns null.
        return ServiceRegistry.instance.platform == null ? Collections.emptyMap() : AccessIPManager.INSTANCE.accessIpMap;
    }

    public boolean isProxyHostSupported(String domain) {
        return accIpLists().containsKey(domain);
    }

    public List<AccIpEntry> getIpList(String domain) {
        return accIpLists().get(domain);
    }

    public String getNetworkInfo() {
        // Without a context no network lookup is made.
        return context == null ? "unknown" : "netType:" + NetworkTypeUtil.getNetworkType(context);
    }

    /** Takes the upload_* settings given as system properties. */
    public void refresh() {
        // Only keys starting with upload_ are copied. Existing values are overwritten, but a
        // setting later removed from the properties stays in configs.
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("upload_")) {
                configs.put(name, System.getProperty(name));
            }
        }
    }
}
