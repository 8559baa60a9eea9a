/*
 * Forwards one login session's events from the login SDK to Dart through the service's messenger.
 * It widens type and error code to long and attaches a reply that logs delivery under the event's
 * name. Ending events (cancel, failure, error, QR expiry, success) first remove the session from
 * loginCallbacks; start and QR-ready leave it registered.
 */
package login.bridge;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.qqlive.modules.vb.loginservice.AccountInfo;

import app.login.wrapper.LoginCallback;

/** One login's callback: passes its progress and result to the Dart side; a finished login is forgotten. */
public final class AuthHelper implements LoginCallback {
    public final NativeLoginService service;

    public AuthHelper(NativeLoginService service) {
        this.service = service;
    }

    @Override
    public void onLoginStart(long sessionId, int type) {
        // Start keeps the callback registered, since later events for this session still arrive
        // here.
        service.messenger.onLoginStart(sessionId, (long) type, NativeLoginService.createReply(service, "onLoginStart"));
    }

    @Override
    public void onLoginCancel(long sessionId, int type) {
        // Removed before sending, so a cancelled session is already gone from loginCallbacks when
        // Dart hears of it.
        service.loginCallbacks.remove(sessionId);
        service.messenger.onLoginCancel(sessionId, (long) type, NativeLoginService.createReply(service, "onLoginCancel"));
    }

    @Override
    public void onLoginFailure(long sessionId, int type, int errCode, String errMsg, Bundle data) {
        service.loginCallbacks.remove(sessionId);
        service.messenger.onLoginFailure(sessionId, (long) type, (long) errCode, errMsg, NativeLoginService.createReply(service, "onLoginFailure"));
    }

    @Override
    public void onLoginError(long sessionId, int type, int errCode, String errMsg, Bundle data) {
        service.loginCallbacks.remove(sessionId);
        service.messenger.onLoginError(sessionId, (long) type, (long) errCode, errMsg, NativeLoginService.createReply(service, "onLoginError"));
    }

    @Override
    public void onQrCodeReady(long sessionId, int type, Bitmap qrCodeBitmap, long expiredSecond) {
        // The QR bitmap is not passed to Dart; only the session and its lifetime in seconds are
        // logged.
        NativeLoginService.log(service, "onQrCodeReady, sessionId:" + sessionId + ", expiredSecond:" + expiredSecond);
    }

    @Override
    public void onQrCodeExpired(long sessionId, int type) {
        service.loginCallbacks.remove(sessionId);
        service.messenger.onQrCodeExpired(sessionId, (long) type, NativeLoginService.createReply(service, "onQrCodeExpired"));
    }

    @Override
    public void onLoginSuccess(long sessionId, int type, AccountInfo accountInfo) {
        service.loginCallbacks.remove(sessionId);
        // toAccount converts the SDK account into the form the messenger sends.
        service.messenger.onLoginSuccess(sessionId, (long) type, service.toAccount(accountInfo), NativeLoginService.createReply(service, "onLoginSuccess"));
    }
}
