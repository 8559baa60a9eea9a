/*
 * Forwards each login-service event to a caller's LoginCallback, reached through a weak reference.
 * Start and QR-code events are only forwarded. Cancel, failure, error and success are forwarded
 * and then the owner is asked to remove the callback. If the callback has already been collected,
 * the event is dropped and the owner is not told.
 */
package app.login.wrapper;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.qqlive.modules.vb.loginservice.AccountInfo;

import java.lang.ref.WeakReference;

/**
 * Passes a login's events to the caller's callback (held weakly); the wrapper keeps this proxy
 * until the login ends.
 */
public class LoginResultProxy implements com.tencent.qqlive.modules.vb.loginservice.LoginCallback {
    /**
     * Weak, so this proxy does not keep a caller alive during a long login; get() returns null
     * once the caller is collected.
     */
    public final WeakReference<LoginCallback> callbackRef;
    /** true for login (current account), false for addLogin. */
    public final boolean isLogin;
    /**
     * Must be a LoginWrapperProxy, since done casts it to that class.
     */
    public final LoginWrapperOwner owner;

    public LoginResultProxy(LoginCallback callback, boolean isLogin, LoginWrapperOwner owner) {
        this.callbackRef = new WeakReference<>(callback);
        this.isLogin = isLogin;
        this.owner = owner;
    }

    /**
     * Runs only after a terminal event has reached the callback, so the callback sees its last
     * event before it is removed.
     */
    private void done(LoginCallback cb) {
        ((LoginWrapperProxy) owner).removeCallback(cb);
    }

    @Override
    public void onLoginStart(long sessionId, int loginType) {
        LoginCallback cb = callbackRef.get();
        if (cb != null) {
            cb.onLoginStart(sessionId, loginType);
        }
    }

    @Override
    public void onLoginCancel(long sessionId, int loginType) {
        LoginCallback cb = callbackRef.get();
        if (cb != null) {
            cb.onLoginCancel(sessionId, loginType);
            done(cb);
        }
    }

    @Override
    public void onLoginFailure(long sessionId, int loginType, int errCode, String errMsg, Bundle data) {
        LoginCallback cb = callbackRef.get();
        if (cb != null) {
            cb.onLoginFailure(sessionId, loginType, errCode, errMsg, data);
            done(cb);
        }
    }

    @Override
    public void onLoginError(long sessionId, int loginType, int errCode, String errMsg, Bundle data) {
        LoginCallback cb = callbackRef.get();
        if (cb != null) {
            cb.onLoginError(sessionId, loginType, errCode, errMsg, data);
            done(cb);
        }
    }

    @Override
    public void onQrCodeReady(long sessionId, int loginType, Bitmap qrCodeBitmap, long expiredSecond) {
        LoginCallback cb = callbackRef.get();
        if (cb != null) {
            cb.onQrCodeReady(sessionId, loginType, qrCodeBitmap, expiredSecond);
        }
    }

    @Override
    public void onQrCodeExpired(long sessionId, int loginType) {
        LoginCallback cb = callbackRef.get();
        if (cb != null) {
            cb.onQrCodeExpired(sessionId, loginType);
        }
    }

    @Override
    public void onLoginSuccess(long sessionId, int loginType, AccountInfo accountInfo) {
        LoginCallback cb = callbackRef.get();
        if (cb != null) {
            cb.onLoginSuccess(sessionId, loginType, accountInfo);
            done(cb);
        }
    }
}
