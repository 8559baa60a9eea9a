package com.tencent.mm.opensdk.diffdev;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the WeChat OpenSDK's QR-code sign-in. A run says what the phone that scans the code
 * does: {@link #scanCode} is the code it confirms with, or null for a cancel. {@code auth} shows a QR
 * image at once, then (on the main thread, as a scan comes later) reports the scan and finishes; each
 * call's arguments are kept in {@link #auths} (appId, scope, nonce, timestamp, signature).
 */
public final class DiffDevOAuthFactory {
    public static volatile String scanCode = "wx-qr-code";
    public static final List<String[]> auths = new ArrayList<>();
    /** A small PNG standing for the QR image. */
    public static final byte[] QR_IMAGE = android.util.Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0);

    public static void reset() {
        scanCode = "wx-qr-code";
        auths.clear();
    }

    public static IDiffDevOAuth getDiffDevOAuth() {
        return new IDiffDevOAuth() {
            @Override
            public boolean auth(String appId, String scope, String nonceStr, String timeStamp, String signature, OAuthListener listener) {
                if (appId == null || signature == null || listener == null) {
                    return false;
                }
                auths.add(new String[]{appId, scope, nonceStr, timeStamp, signature});
                // Sent at once on the caller's thread with no image path; the real SDK first
                // fetches the code from WeChat's servers.
                listener.onAuthGotQrcode(null, QR_IMAGE);
                String code = scanCode;
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (code == null) {
                        listener.onAuthFinish(OAuthErrCode.WechatAuth_Err_Cancel, null);
                    } else {
                        listener.onQrcodeScanned();
                        listener.onAuthFinish(OAuthErrCode.WechatAuth_Err_OK, code);
                    }
                });
                return true;
            }

            @Override
            public boolean stopAuth() {
                return true;
            }
        };
    }
}
