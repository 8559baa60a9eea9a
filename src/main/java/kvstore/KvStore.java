package kvstore;

/**
 * The app's shared "component_kv" store, set up once in SVApplication.onCreate.
 */
public class KvStore {
    public static boolean initialized;
    public static app.kv.KvStore componentKv;

    /**
     * Returns null when the key is absent.
     */
    public static String getString(String key) {
        // componentKv must be set first. Before that this throws a NullPointerException.
        return componentKv.mmkv.getString(key, null);
    }
}
