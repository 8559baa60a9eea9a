/*
 * Runnable that reads key from kvStore as valueClass through getObject on whatever thread runs it,
 * then passes the result, which may be null, to callback.onResult if a callback was given.
 */
package app.kv;

import app.kv.observer.KvListener;

public class GetObjectTask implements Runnable {
    public final KvStore kvStore;
    public final String key;
    public final Class valueClass;
    public final KvListener callback;

    public GetObjectTask(KvStore kvStore, String key, Class valueClass, KvListener callback) {
        this.kvStore = kvStore;
        this.key = key;
        this.valueClass = valueClass;
        this.callback = callback;
    }

    @Override
    public void run() {
        Object object = kvStore.getObject(key, valueClass);
        if (callback != null) {
            callback.onResult(object);
        }
    }
}
