/*
 * Relays account events from one registered listener to Dart, tagging each with this listener's id
 * so Dart can tell listeners apart. Login, refresh and overdue carry the converted account, while
 * freeze and daemon connection are only logged. Unlike the per-session helpers, it removes nothing
 * from the service.
 */
package login.bridge;

import com.tencent.qqlive.modules.vb.loginservice.AccountInfo;

import app.login.wrapper.LoginListener;

/** An account listener registered from the Dart side; its events go to Dart under its listener id. */
public final class DaemonHandler implements LoginListener {
    public final NativeLoginService service;

    public DaemonHandler(NativeLoginService service) {
        this.service = service;
    }

    /**
     * The id is this object's hash code widened to long, so every event from one listener carries
     * the same id.
     */
    private long id() {
        return hashCode();
    }

    @Override
    public void onLogin(int loginType, boolean active, AccountInfo accountInfo) {
        service.messenger.onAccountLogin(id(), (long) loginType, active, service.toAccount(accountInfo), NativeLoginService.createReply(service, "onAccountLogin"));
    }

    @Override
    public void onFreeze(int loginType, boolean active, AccountInfo accountInfo) {
        NativeLoginService.log(service, "onFreeze, type:" + loginType);
    }

    @Override
    public void onRefresh(int loginType, boolean active, AccountInfo accountInfo) {
        service.messenger.onAccountRefresh(id(), (long) loginType, active, service.toAccount(accountInfo), NativeLoginService.createReply(service, "onAccountRefresh"));
    }

    @Override
    public void onOverdue(int loginType, boolean active, AccountInfo accountInfo) {
        service.messenger.onAccountOverdue(id(), (long) loginType, active, service.toAccount(accountInfo), NativeLoginService.createReply(service, "onAccountOverdue"));
    }

    @Override
    public void onLogout(int loginType, boolean active) {
        // Logout sends no account, only the login type and whether it was active.
        service.messenger.onAccountLogout(id(), (long) loginType, active, NativeLoginService.createReply(service, "onAccountLogout"));
    }

    @Override
    public void onDaemonConnected() {
        NativeLoginService.log(service, "onDaemonConnected");
    }
}
