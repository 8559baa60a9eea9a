package app.kv;

/**
 * Passes a store's successful writes on to the app's other processes.
 */
public interface KvSender {
    /**
     * valueType names the value's type; the value itself is not passed.
     */
    void notifyChange(String fileName, String key, String valueType);

    <T> void notifyChangeWithClass(String fileName, String key, Class<T> valueObjectClass);
}
