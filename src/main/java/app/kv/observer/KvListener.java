package app.kv.observer;

/**
 * Receives the result of an asynchronous object read; the value may be null.
 */
public interface KvListener<T> {
    /**
     * value may be null, so check it before use.
     */
    void onResult(T value);
}
