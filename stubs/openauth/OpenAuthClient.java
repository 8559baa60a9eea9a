package openauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.rdelivery.reshub.report.ErrorInfo;

import org.json.JSONException;
import org.json.JSONObject;

import authcore.AuthSession;
import callback.ReshubListener;

/**
 * Stands in for the QQ Connect SDK's API object (the QQ app behind it) under the names the app's
 * login code calls it by. A run says what the QQ app answers a sign-in with: {@link #openId},
 * {@link #accessToken} and {@link #expiresIn} (a token), or {@link #cancel}, or an error
 * ({@link #errorCode} other than 0). {@link #answer()} builds that answer as the QQ app's result
 * intent; {@link #dispatchActivityResult} turns a result into the listener call
 * (onResult with the JSON, onStart for a cancel, onReport for an error). A share is answered by
 * {@link #shareAnswer()} from the same switches: {@link #cancel}, an error, or done.
 */
public class OpenAuthClient {
    public static volatile String openId = "qq-openid";
    public static volatile String accessToken = "qq-token";
    public static volatile long expiresIn = 7776000L;
    public static volatile boolean cancel;
    public static volatile int errorCode;

    public final String appId;
    public final AuthSession auth = new AuthSession();

    public OpenAuthClient(String appId) {
        this.appId = appId;
    }

    public static void reset() {
        openId = "qq-openid";
        accessToken = "qq-token";
        expiresIn = 7776000L;
        cancel = false;
        errorCode = 0;
    }

    public static OpenAuthClient createInstance(String appId, Context context) {
        return appId == null || appId.isEmpty() ? null : new OpenAuthClient(appId);
    }

    public static void setPermissionGranted(boolean granted, String model) {
    }

    public static void reportResult(String name, Object value) {
        Log.d("openSDK_LOG", name + ":" + value);
    }

    public static void reportCall(String name, Object... params) {
        Log.d("openSDK_LOG", name);
    }

    public void clearSession() {
    }

    /** The QQ app's answer to a sign-in: result code and data. */
    public static Object[] answer() {
        if (cancel) {
            return new Object[]{Activity.RESULT_CANCELED, null};
        }
        JSONObject json = new JSONObject();
        try {
            json.put("ret", errorCode);
            if (errorCode == 0) {
                json.put("openid", openId).put("access_token", accessToken).put("expires_in", expiresIn);
            } else {
                json.put("msg", "login failed");
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return new Object[]{Activity.RESULT_OK, new Intent().putExtra("key_response", json.toString())};
    }

    /** The QQ app's answer to a share (to a friend or to QZone): result code and data. */
    public static Object[] shareAnswer() {
        String result = cancel ? "cancel" : errorCode != 0 ? "error" : "complete";
        String response = errorCode != 0 ? "{\"ret\":" + errorCode + "}" : "{\"ret\":0}";
        return new Object[]{Activity.RESULT_OK, new Intent().putExtra("key_action", "action_share")
                .putExtra("result", result).putExtra("response", response)};
    }

    public static boolean dispatchActivityResult(int requestCode, int resultCode, Intent data, ReshubListener listener) {
        if (listener == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onStart();
            return true;
        }
        try {
            JSONObject json = new JSONObject(data.getStringExtra("key_response"));
            int ret = json.optInt("ret", -6);
            if (ret == 0) {
                listener.onResult(json);
            } else {
                listener.onReport(new ErrorInfo(ret, json.optString("msg"), data.getStringExtra("key_response")));
            }
        } catch (JSONException | NullPointerException e) {
            listener.onReport(new ErrorInfo(-4, "json error", e.toString()));
        }
        return true;
    }
}
