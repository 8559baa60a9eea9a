/*
 * Forwards the service's refresh events for one request to a caller's RefreshCallback, adding that
 * type's state from the shared LoginAccountState. The callback is held weakly, so it is not kept
 * alive through this proxy, and a collected callback simply misses events. Success and failure end
 * the request: after notifying, each removes the callback's pendingCallbacks entry from the owner.
 */
package app.login.wrapper;

import com.tencent.qqlive.modules.vb.loginservice.QQAccountInfoFactory;

import com.tencent.qqlive.modules.vb.loginservice.AccountInfo;
import com.tencent.qqlive.modules.vb.loginservice.LoginEventListener;

import java.lang.ref.WeakReference;

public class RefreshListenerProxy implements LoginEventListener {

    public final WeakReference<RefreshCallback> callbackRef;

    public final LoginAccountState accountState;
    public final LoginWrapperOwner owner;

    public RefreshListenerProxy(RefreshCallback listener, LoginAccountState state, LoginWrapperOwner owner) {
        callbackRef = new WeakReference<>(listener);
        accountState = state;
        this.owner = owner;
    }

    @Override
    public void onRefreshSuccess(long refreshId, int loginType, AccountInfo accountInfo) {
        QQAccountInfoFactory.logInfo("WrapperRefreshEventListenerProxy", "onRefreshSuccess sessionId " + refreshId + " type " + loginType + " account " + accountInfo);
        final RefreshCallback cb = callbackRef.get();
        if (cb != null) {
            // The cast requires the owner to be a LoginWrapperProxy. Removal is skipped when the
            // callback is already collected, since its weak map entry is then gone anyway.
            cb.onSuccess(refreshId, loginType, accountState.getStateOf(loginType), accountInfo);
            ((LoginWrapperProxy) owner).removeCallback(cb);
        }
    }

    @Override
    public void onRefreshStart(long refreshId, int loginType) {
        QQAccountInfoFactory.logInfo("WrapperRefreshEventListenerProxy", "onRefreshStart sessionId " + refreshId + " type " + loginType);
        final RefreshCallback cb = callbackRef.get();
        if (cb != null) {
            // Start is not terminal, so the map entry stays.
            cb.onStart(refreshId, loginType, accountState.getStateOf(loginType));
        }
    }

    @Override
    public void onRefreshFailure(long refreshId, int loginType, int errCode, String errMsg) {
        QQAccountInfoFactory.logInfo("WrapperRefreshEventListenerProxy", "onRefreshFailure sessionId " + refreshId + " type " + loginType + " errCode " + errCode + " errMsg " + errMsg);
        final RefreshCallback cb = callbackRef.get();
        if (cb != null) {
            cb.onFailure(refreshId, loginType, accountState.getStateOf(loginType), errCode, errMsg);
            ((LoginWrapperProxy) owner).removeCallback(cb);
        }
    }
}
