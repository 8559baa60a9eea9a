package com.tencent.qqlive.modules.vb.loginservice;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.lang.ref.WeakReference;

/**
 * Decodes a QR image from bytes, or from a file path when no bytes are given, and shows it to the
 * waiting caller.
 */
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
        // Non-empty bytes take priority over the path.
        if (imageBytes != null && imageBytes.length > 0) {
            bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        } else if (imagePath != null && imagePath.length() > 0) {
            bitmap = BitmapFactory.decodeFile(imagePath);
        }
        if (bitmap != null) {
            LoginCallbackManager manager = center.callbackManager;
            // The image is posted only when no listener is registered for this invoke id.
            if (!manager.hasListener(loginType, invokeId)) {
                manager.handler.post(new QrCodeReadyTask(manager, loginType, invokeId, bitmap, timestamp));
            }
            LoginCallbackManager expireManager = center.callbackManager;
            // A positive timestamp is the delay in milliseconds until the QR code expires; only a
            // matching login listener gets an expiry task.
            if (timestamp > 0) {
                LoginCallbackManager.ListenerEntry entry = expireManager.findListener(loginType, invokeId, false);
                if (entry != null && entry.getListener() != null) {
                    // 替换该登录类型已有的延时任务
                    expireManager.removeExpireTask(loginType);
                    LoginCallbackManager.QrExpireTask expireTask = new LoginCallbackManager.QrExpireTask(loginType, (LoginCallback) entry.getListener(), entry.requestId);
                    LoginCallbackManager.LoginTypeState state = expireManager.getState(loginType);
                    synchronized (expireManager.lock) {
                        // Held weakly and set under the lock, so removeExpireTask can cancel it.
                        state.expireTask = new WeakReference<>(expireTask);
                        expireManager.handler.postDelayed(expireTask, timestamp);
                    }
                }
            }
        } else {
            // A failed decode reports error 20.
            center.callbackManager.postError(loginType, 1, invokeId, 20, "wx qrcode decode error", null, false);
        }
    }
}
