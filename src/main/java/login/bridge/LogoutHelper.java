/*
 * Forwards one logout's start, success and failure to Dart through the service's messenger, with a
 * reply that logs delivery by event name. Success and failure remove the logout from
 * logoutCallbacks before Dart is told; start leaves it registered, since a result still follows.
 */
package login.bridge;

import app.login.wrapper.LogoutCallback;

/** One logout's callback: passes its progress and result to the Dart side; a finished logout is forgotten. */
public final class LogoutHelper implements LogoutCallback {
    public final NativeLoginService service;

    public LogoutHelper(NativeLoginService service) {
        this.service = service;
    }

    @Override
    public void onStart(long logoutId, int loginType, boolean active) {
        service.messenger.onLogoutStart(logoutId, (long) loginType, active, NativeLoginService.createReply(service, "onLogoutStart"));
    }

    @Override
    public void onSuccess(long logoutId, int loginType, boolean active) {
        service.logoutCallbacks.remove(logoutId);
        service.messenger.onLogoutSuccess(logoutId, (long) loginType, active, NativeLoginService.createReply(service, "onLogoutSuccess"));
    }

    @Override
    public void onFailure(long logoutId, int loginType, boolean active, int errCode, String errMsg) {
        service.logoutCallbacks.remove(logoutId);
        // The int error code is widened to long for the messenger.
        service.messenger.onLogoutFailure(logoutId, (long) loginType, active, (long) errCode, errMsg, NativeLoginService.createReply(service, "onLogoutFailure"));
    }
}
