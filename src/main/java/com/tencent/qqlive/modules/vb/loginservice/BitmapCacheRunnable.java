/*
 * Delivers a ready QR code bitmap, with its key and timestamp, to the login callback stored in the
 * listener manager under key and subKey. The callback also receives the time left on that listener
 * entry.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import android.graphics.Bitmap;

public final class BitmapCacheRunnable implements Runnable {
    public final ListenerManager cache;

    public final int key;

    public final int subKey;

    public final Bitmap bitmap;

    public final long timestamp;

    public BitmapCacheRunnable(ListenerManager cache, int key, int subKey, Bitmap bitmap, long timestamp) {
        this.cache = cache;
        this.key = key;
        this.subKey = subKey;
        this.bitmap = bitmap;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        ListenerManager.TimedListener innerListener = cache.getListener(
                key, subKey, false);
        long timeoutLeft = -1;
        LoginCallback inner = null;
        if (innerListener != null) {
            // get() may return null even when an entry exists; the null check below then skips the
            // callback.
            inner = (LoginCallback) innerListener.get();
            timeoutLeft = innerListener.freeTimeMS;
        }
        if (inner != null) {
            inner.onQrCodeReady(timeoutLeft, key, bitmap, timestamp);
        }
    }

}
