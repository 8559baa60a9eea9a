/*
 * Forwards one token refresh's events to Dart through the service's messenger. It widens the login
 * type and error code to long and attaches a reply that logs delivery. Success and failure end the
 * refresh and remove it from refreshCallbacks before Dart is told; start leaves it registered.
 */
package login.bridge;

import com.tencent.qqlive.modules.vb.loginservice.AccountInfo;

import app.login.wrapper.RefreshCallback;

/** One refresh's callback: passes its progress and result to the Dart side; a finished refresh is forgotten. */
public final class Connection2 implements RefreshCallback {
    public final NativeLoginService service;

    public Connection2(NativeLoginService service) {
        this.service = service;
    }

    @Override
    public void onStart(long refreshId, int loginType, boolean active) {
        service.messenger.onRefreshStart(refreshId, (long) loginType, active, NativeLoginService.createReply(service, "onRefreshStart"));
    }

    @Override
    public void onSuccess(long refreshId, int loginType, boolean active, AccountInfo accountInfo) {
        service.refreshCallbacks.remove(refreshId);
        // The refreshed account is converted with toAccount before sending.
        service.messenger.onRefreshSuccess(refreshId, (long) loginType, active, service.toAccount(accountInfo), NativeLoginService.createReply(service, "onRefreshSuccess"));
    }

    @Override
    public void onFailure(long refreshId, int loginType, boolean active, int errCode, String errMsg) {
        service.refreshCallbacks.remove(refreshId);
        service.messenger.onRefreshFailure(refreshId, (long) loginType, active, (long) errCode, errMsg, NativeLoginService.createReply(service, "onRefreshFailure"));
    }
}
