/*
 * Turns a QR code image into a Bitmap and hands it to the login notifier for one login type and
 * invoke id. The image comes from raw bytes or, failing that, a file path. Without a registered
 * listener for that pair, the bitmap is posted to the notifier's handler. When timestamp is
 * positive and a callback is registered, any pending expiry task for the login type is replaced by
 * a new one delayed by timestamp milliseconds. A failed decode is reported as error 20.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.lang.ref.WeakReference;

public final class QrCodeDecodeTask implements Runnable {
    public final LoginCenter center;
    public final byte[] imageBytes;
    public final String imagePath;
    public final int loginType;
    public final int invokeId;
    public final long timestamp;

    public QrCodeDecodeTask(LoginCenter center, byte[] imageBytes, String imagePath, int loginType, int invokeId, long timestamp) {
        this.center = center;
        this.imageBytes = imageBytes;
        this.imagePath = imagePath;
        this.loginType = loginType;
        this.invokeId = invokeId;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        Bitmap bitmap = null;
        // Non-empty bytes take priority, and the path is used only when no bytes are given.
        if (imageBytes != null && imageBytes.length > 0) {
            bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        } else if (imagePath != null && imagePath.length() > 0) {
            bitmap = BitmapFactory.decodeFile(imagePath);
        }
        if (bitmap != null) {
            ListenerManager manager = center.loginNotifier;
            // The bitmap is posted only when no listener is registered for this type and invoke
            // id.
            if (!manager.hasListener(loginType, invokeId)) {
                manager.handler.post(new BitmapCacheRunnable(manager, loginType, invokeId, bitmap, timestamp));
            }
            ListenerManager expireManager = center.loginNotifier;
            // timestamp is used as the postDelayed delay in milliseconds. Zero or less arms no
            // expiry task.
            if (timestamp > 0) {
                ListenerManager.TimedListener<LoginCallback> entry = expireManager.getListener(loginType, invokeId, false);
                if (entry != null && entry.get() != null) {
                    // 替换该登录类型已有的延时任务
                    expireManager.cancelExpiry(loginType);
                    // The new task carries the registered callback and its freeTimeMS.
                    ListenerManager.QrCodeExpireTask expireTask = new ListenerManager.QrCodeExpireTask(loginType, entry.get(), entry.freeTimeMS);
                    ListenerManager.ListenerWrapper<?> state = expireManager.getOrCreateSlot(loginType);
                    // Locking the listeners map keeps the slot update and the posting together
                    // relative to other code that locks the same map.
                    synchronized (expireManager.listeners) {
                        state.expireTask = new WeakReference<>(expireTask);
                        expireManager.handler.postDelayed(expireTask, timestamp);
                    }
                }
            }
        } else {
            // Reached when both inputs are empty or neither can be decoded. The notifier gets code
            // 20 and invoke id unchanged.
            center.loginNotifier.postError(loginType, 1, invokeId, 20, "wx qrcode decode error", null, false);
        }
    }
}
