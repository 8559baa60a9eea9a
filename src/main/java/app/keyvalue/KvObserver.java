package app.keyvalue;

import android.text.TextUtils;

public abstract class KvObserver {

    public final String key;

    public Object value;

    /**
     * Null or empty keys throw, so key is always non-empty after construction.
     */
    public KvObserver(String key) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("key must not be empty");
        }

        this.key = key;
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public String tag;
}
