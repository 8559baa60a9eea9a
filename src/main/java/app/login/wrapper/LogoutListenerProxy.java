/*
 * Forwards the service's logout task events to a caller's LogoutCallback, adding that type's state
 * from the shared LoginAccountState. The callback is held only weakly, so a collected callback
 * receives nothing and its pendingCallbacks entry vanishes with it. Otherwise, success and failure
 * also remove that entry from the owner, while start leaves it in place.
 */
package app.login.wrapper;

import com.tencent.qqlive.modules.vb.loginservice.QQAccountInfoFactory;

import com.tencent.qqlive.modules.vb.loginservice.TaskListener;

import java.lang.ref.WeakReference;

public class LogoutListenerProxy implements TaskListener {

    public final WeakReference<LogoutCallback> callbackRef;

    public final LoginAccountState accountState;
    public final LoginWrapperOwner owner;

    public LogoutListenerProxy(LogoutCallback listener, LoginAccountState state, LoginWrapperOwner owner) {
        callbackRef = new WeakReference<>(listener);
        accountState = state;
        this.owner = owner;
    }

    @Override
    public void onLogoutStart(long logoutId, int loginType) {
        QQAccountInfoFactory.logInfo("WrapperLogoutEventListenerProxy", "onLogoutStart sessionId " + logoutId + " type " + loginType);
        final LogoutCallback cb = callbackRef.get();
        if (cb != null) {
            cb.onStart(logoutId, loginType, accountState.getStateOf(loginType));
        }
    }

    @Override
    public void onLogoutSuccess(long logoutId, int loginType) {
        QQAccountInfoFactory.logInfo("WrapperLogoutEventListenerProxy", "onLogoutSuccess sessionId " + logoutId + " type " + loginType);
        final LogoutCallback cb = callbackRef.get();
        if (cb != null) {
            // Cleanup runs only while the callback is alive, and only after it has been notified.
            // The owner must be a LoginWrapperProxy, or the cast below throws ClassCastException.
            cb.onSuccess(logoutId, loginType, accountState.getStateOf(loginType));
            ((LoginWrapperProxy) owner).removeCallback(cb);
        }
    }

    @Override
    public void onLogoutFailure(long logoutId, int loginType, int errCode, String errMsg) {
        QQAccountInfoFactory.logInfo("WrapperLogoutEventListenerProxy", "onLogoutFailure sessionId " + logoutId + " type " + loginType);
        final LogoutCallback cb = callbackRef.get();
        if (cb != null) {
            cb.onFailure(logoutId, loginType, accountState.getStateOf(loginType), errCode, errMsg);
            ((LoginWrapperProxy) owner).removeCallback(cb);
        }
    }
}
