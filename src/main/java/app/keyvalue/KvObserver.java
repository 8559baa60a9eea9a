/*
 * Base observer for a single non-empty key, with fields for a value, the caller process name and a
 * tag. Subclasses override the empty start, change, removal and stop hooks. notifyChanged delivers
 * the change hook on the main thread.
 */
package app.keyvalue;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public abstract class KvObserver {

    public final String key;

    public Object value;

    public KvObserver(String key) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("key must not be empty");
        }

        this.key = key;
    }

    public String callerProcessName;

    public void onStart() {
    }

    /**
     * Called with value already set to the new value.
     */
    public void onChanged() {
    }

    public void onRemoved() {
    }

    /**
     * Delivers the change on the main thread.
     */
    public void notifyChanged() {
        // A new main-looper Handler is made on each call, so onChanged runs later and
        // asynchronously, even when called from the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onChanged();
            }
        });
    }

    public void onStop() {
    }

    public String tag;
}
