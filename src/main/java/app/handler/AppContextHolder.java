package app.handler;

import android.content.Context;

import app.kv.AppContextWrapper;

/**
 * Holds the application context for the KV set-up (MMKV's library loader).
 */
public class AppContextHolder implements AppContextWrapper {
    /**
     * Held strongly for as long as the holder lives.
     */
    public final Context context;

    public AppContextHolder(Context context) {
        this.context = context;
    }
}
