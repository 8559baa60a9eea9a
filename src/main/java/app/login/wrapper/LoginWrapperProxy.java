/*
 * Bridges the wrapper login interface onto LoggerHolder.loginService and manages a bound
 * LoginDaemon connection. Each login, add-login, logout or refresh request wraps the caller's
 * callback in a proxy, stores it in pendingCallbacks keyed by that callback, and passes only the
 * proxy to the service; the logout and refresh proxies call removeCallback on their terminal
 * events. Some service state events update the shared LoginAccountState, and some also go to
 * LoginEventDispatcher, before reaching a snapshot of the registered listeners. Methods without a
 * type argument act on the current type read from that state at call time.
 */
package app.login.wrapper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;

import app.util2.Assertions;
import com.tencent.qqlive.modules.vb.loginservice.QQAccountInfoFactory;
import app.upload2.LoggerHolder;
import app.utils.WeakListenerList;

import com.tencent.qqlive.modules.vb.loginservice.AccountInfo;
import com.tencent.qqlive.modules.vb.loginservice.IRemoteLoginCallbacks;
import com.tencent.qqlive.modules.vb.loginservice.LoginDaemon;
import com.tencent.qqlive.modules.vb.loginservice.LoginStateListener;
import com.tencent.qqlive.modules.vb.loginservice.VBLocalAccountInfo;
import com.tencent.qqlive.modules.vb.loginservice.Logger2;
import com.tencent.qqlive.modules.vb.wrapperloginservice.IVBWrapperLoginService;
import com.tencent.spp_rpc.bazel.RefreshTokenRequest;
import com.tencent.spp_rpc.bazel.RefreshTokenResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Singleton wrapper over LoggerHolder.loginService. It registers itself for login state events in its
 * constructor, relays them to weakly held LoginListeners, and keeps the login-daemon binding
 * alive.
 */
public class LoginWrapperProxy implements IVBWrapperLoginService, LoginStateListener, LoginWrapperOwner {
    /**
     * The same string is used literally by DaemonDeathRecipient's log line.
     */
    private static final String TAG = "WrapperLoginProxy";

    /**
     * Created during class initialization, so the constructor's registerListener call runs then.
     * LoggerHolder.loginService must already be set when this class is first used, or
     * initialization fails with a NullPointerException.
     */
    public static final LoginWrapperProxy INSTANCE = new LoginWrapperProxy();

    /**
     * Minimum gap in milliseconds between two bindService attempts, compared against
     * SystemClock.elapsedRealtime.
     */
    private static final long ENSURE_INTERVAL = 5 * 1000L;

    /**
     * Per-type login state, shared with the logout and refresh proxies, which read it when
     * forwarding events.
     */
    public final LoginAccountState accountState = new LoginAccountState();

    /**
     * One connection object is reused for every bindService call, so each bind passes the same
     * ServiceConnection instance.
     */
    public final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            onDaemonConnected(componentName, iBinder);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // A disconnect is routed to the same ensure path that DaemonDeathRecipient uses on
            // binder death.
            ensureLoginDaemon(LoginWrapperProxy.this);
        }
    };

    /**
     * Assigned under this object's lock in onDaemonConnected and checked in ensureLoginDaemon.
     */
    public IRemoteLoginCallbacks daemon;
    /**
     * Methods copy this field to a local, so one call works on one list throughout.
     */
    public WeakListenerList<LoginListener> listeners = new WeakListenerList<>();
    /**
     * The value -1 means no bind has happened yet. With ENSURE_INTERVAL at 5000, the first check
     * needs elapsedRealtime above 4999, which holds unless the device booted less than five
     * seconds ago.
     */
    public long lastBindTime = -1L;
    /**
     * Keys are the callers' callbacks and values are their proxies. The map keeps each proxy
     * reachable while its callback lives, and the entry disappears once the callback is collected.
     * The logout and refresh proxies hold their callbacks weakly, so those values do not pin their
     * own keys. Every access locks the map because WeakHashMap is not synchronized.
     */
    public final WeakHashMap<Object, Object> pendingCallbacks = new WeakHashMap<>();

    /**
     * The constructor is public, so any extra instance also registers itself with the service.
     */
    public LoginWrapperProxy() {
        LoggerHolder.loginService.registerListener(this);
    }

    private void onDaemonConnected(ComponentName componentName, IBinder iBinder) {
        QQAccountInfoFactory.logInfo(TAG, "onDaemonConnected, componentName=" + componentName);
        // Holding this lock keeps two connection callbacks from interleaving the daemon assignment
        // and the listener notifications.
        synchronized (this) {
            daemon = IRemoteLoginCallbacks.Stub.asInterface(iBinder);
            try {
                // If the binder is already dead, linkToDeath throws RemoteException. That
                // exception is only printed, and listeners are still notified below.
                iBinder.linkToDeath(new DaemonDeathRecipient(this, componentName), 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            WeakListenerList<LoginListener> loginListeners = listeners;
            ConcurrentLinkedQueue<WeakReference<LoginListener>> queue;
            // The list is copied under its own lock and notified outside it. Listeners can
            // therefore register or unregister from inside their callbacks without a
            // ConcurrentModificationException. An empty list yields null and no iteration.
            synchronized (loginListeners.listeners) {
                if (loginListeners.listeners.size() > 0) {
                    queue = new ConcurrentLinkedQueue<>(loginListeners.listeners);
                } else {
                    queue = null;
                }
            }
            if (queue != null) {
                for (WeakReference<LoginListener> ref : queue) {
                    // References cleared by the collector are skipped here but stay in the list;
                    // registerListener prunes them.
                    LoginListener l = ref.get();
                    if (l != null) {
                        l.onDaemonConnected();
                    }
                }
            }
        }
    }

    /**
     * No-op while a daemon binder is held or before Assertions.appContext is set. Failures are only
     * logged through Logger.delegate, and only when a delegate exists.
     */
    private void ensureLoginDaemon() {
        if (daemon == null && Assertions.appContext != null) {
            try {
                // skip binding again while a bind started within the last interval
                if (SystemClock.elapsedRealtime() > lastBindTime + ENSURE_INTERVAL) {
                    QQAccountInfoFactory.logInfo(TAG, "ensureLoginDaemon, start bindservice");
                    // Worked example: a bind at elapsedRealtime 100000 sets this to 100000. A call
                    // at 103000 is not above 105000 and only logs, while a call at 105001 binds
                    // again. The time is set before bindService, so a bind that throws still
                    // blocks retries for the interval.
                    lastBindTime = SystemClock.elapsedRealtime();
                    Intent intent = new Intent(Assertions.appContext, LoginDaemon.class);
                    // BIND_AUTO_CREATE creates the daemon service if it is not running. The binder
                    // arrives later through connection, not from this call.
                    Assertions.appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                } else {
                    QQAccountInfoFactory.logInfo(TAG, "ensureLoginDaemon, in binding");
                }
            } catch (Exception e) {
                Logger2 delegate = QQAccountInfoFactory.logger;
                if (delegate != null) {
                    delegate.logInfo(TAG, e.toString());
                }
            }
        }
    }

    /**
     * Static entry point to the private method, used by DaemonDeathRecipient and the anonymous
     * connection.
     */
    public static void ensureLoginDaemon(LoginWrapperProxy proxy) {
        proxy.ensureLoginDaemon();
    }

    ////////////////////LoginStateListener//////////////////////

    @Override
    public void onLoginSucceeded(int loginType, AccountInfo accountInfo) {
        QQAccountInfoFactory.logInfo(TAG, "onAccountLogin type " + loginType + " account " + accountInfo);
        // The type is recorded with the value getLastState returns, before dispatching, so the
        // dispatcher and the listeners below read state after this update. The login and
        // loginByLocalAccount paths call markPending(1); the add-login paths call markPending(2).
        accountState.setState(loginType, accountState.getLastState());
        // Only a last state of 1 counts as active. For example, after addLogin marked 2, the event
        // is dispatched with active false.
        boolean active = accountState.getLastState() == 1;
        LoginEventDispatcher.dispatch(active, accountInfo, accountState.getCurrentType(), accountState.getOtherTypes());
        WeakListenerList<LoginListener> loginListeners = listeners;
        ConcurrentLinkedQueue<WeakReference<LoginListener>> queue;
        // This is the same snapshot-then-notify pattern as onDaemonConnected, but here it runs
        // without holding this object's lock.
        synchronized (loginListeners.listeners) {
            if (loginListeners.listeners.size() > 0) {
                queue = new ConcurrentLinkedQueue<>(loginListeners.listeners);
            } else {
                queue = null;
            }
        }
        if (queue != null) {
            for (WeakReference<LoginListener> ref : queue) {
                LoginListener l = ref.get();
                if (l != null) {
                    l.onLogin(loginType, accountState.getStateOf(loginType), accountInfo);
                }
            }
        }
    }

    @Override
    public void onLoginFailed(int loginType, AccountInfo accountInfo) {
        // There is no state update and no dispatcher event here; listeners only get onFreeze with
        // the type's current state.
        QQAccountInfoFactory.logInfo(TAG, "onAccountFreeze type " + loginType + " account " + accountInfo);
        WeakListenerList<LoginListener> loginListeners = listeners;
        ConcurrentLinkedQueue<WeakReference<LoginListener>> queue;
        synchronized (loginListeners.listeners) {
            if (loginListeners.listeners.size() > 0) {
                queue = new ConcurrentLinkedQueue<>(loginListeners.listeners);
            } else {
                queue = null;
            }
        }
        if (queue != null) {
            for (WeakReference<LoginListener> ref : queue) {
                LoginListener l = ref.get();
                if (l != null) {
                    l.onFreeze(loginType, accountState.getStateOf(loginType), accountInfo);
                }
            }
        }
    }

    @Override
    public void onLoginStarted(int type, AccountInfo account) {
        QQAccountInfoFactory.logInfo(TAG, "onAccountRefresh type " + type + " account " + account);
        // This event leaves accountState unchanged. The same per-type state feeds the dispatcher,
        // and is read again for each listener's onRefresh.
        final boolean active = accountState.getStateOf(type);
        final AccountInfo accountInfo = account;
        LoginEventDispatcher.dispatch(active, accountInfo, accountState.getCurrentType(), accountState.getOtherTypes());
        WeakListenerList<LoginListener> loginListeners = listeners;
        ConcurrentLinkedQueue<WeakReference<LoginListener>> queue;
        synchronized (loginListeners.listeners) {
            if (loginListeners.listeners.size() > 0) {
                queue = new ConcurrentLinkedQueue<>(loginListeners.listeners);
            } else {
                queue = null;
            }
        }
        if (queue != null) {
            for (WeakReference<LoginListener> ref : queue) {
                LoginListener l = ref.get();
                if (l != null) {
                    l.onRefresh(type, accountState.getStateOf(type), accountInfo);
                }
            }
        }
    }

    @Override
    public void onLogoutFinished(int loginType, AccountInfo accountInfo) {
        // Like onLoginFailed, this only notifies listeners, through onOverdue, without touching
        // accountState or the dispatcher.
        QQAccountInfoFactory.logInfo(TAG, "onAccountOverdue type " + loginType + " account " + accountInfo);
        WeakListenerList<LoginListener> loginListeners = listeners;
        ConcurrentLinkedQueue<WeakReference<LoginListener>> queue;
        synchronized (loginListeners.listeners) {
            if (loginListeners.listeners.size() > 0) {
                queue = new ConcurrentLinkedQueue<>(loginListeners.listeners);
            } else {
                queue = null;
            }
        }
        if (queue != null) {
            for (WeakReference<LoginListener> ref : queue) {
                LoginListener l = ref.get();
                if (l != null) {
                    l.onOverdue(loginType, accountState.getStateOf(loginType), accountInfo);
                }
            }
        }
    }

    @Override
    public void onStateChanged(int loginType) {
        QQAccountInfoFactory.logInfo(TAG, "onAccountLogout type " + loginType);
        // Computed before setState resets the type to 0, so it tells whether the type was the
        // current one before this event. The same value goes to the dispatcher and to every
        // listener.
        boolean active = accountState.getCurrentType() == loginType;
        accountState.setState(loginType, 0);
        // The account comes from the service, not from the event. The current and other types are
        // read after the reset.
        LoginEventDispatcher.dispatch(active, LoggerHolder.loginService.getLoginAccountInfo(loginType), accountState.getCurrentType(), accountState.getOtherTypes());
        WeakListenerList<LoginListener> loginListeners = listeners;
        ConcurrentLinkedQueue<WeakReference<LoginListener>> queue;
        synchronized (loginListeners.listeners) {
            if (loginListeners.listeners.size() > 0) {
                queue = new ConcurrentLinkedQueue<>(loginListeners.listeners);
            } else {
                queue = null;
            }
        }
        if (queue != null) {
            for (WeakReference<LoginListener> ref : queue) {
                LoginListener l = ref.get();
                if (l != null) {
                    l.onLogout(loginType, active);
                }
            }
        }
    }

    //////////////////IVBWrapperLoginService///////////////////////

    @Override
    public long login(int type, int flag, boolean b, LoginCallback loginCallback) {
        QQAccountInfoFactory.logInfo(TAG, "login type " + type + " loginMode " + flag + " isManual " + b);
        // The true flag here and markPending(1) below mark a primary login; addLogin passes false
        // and 2 instead.
        final LoginResultProxy proxy = new LoginResultProxy(loginCallback, true, this);
        synchronized (pendingCallbacks) {
            // Reusing the same callback for a second request replaces its earlier proxy in the
            // map.
            pendingCallbacks.put(loginCallback, proxy);
        }
        // The mark is set before the service call, so it is in place whenever the service reports
        // back. The returned value is whatever the service returns.
        accountState.markPending(1);
        return LoggerHolder.loginService.login(type, flag, b, proxy);
    }

    @Override
    public long addLogin(int type, int flag, boolean b, LoginCallback loginCallback) {
        QQAccountInfoFactory.logInfo(TAG, "addLogin type " + type + " loginMode " + flag + " isManual " + b);
        final LoginResultProxy proxy = new LoginResultProxy(loginCallback, false, this);
        synchronized (pendingCallbacks) {
            pendingCallbacks.put(loginCallback, proxy);
        }
        accountState.markPending(2);
        // This is the same service login call as in login; only the proxy flag and the pending
        // mark differ.
        return LoggerHolder.loginService.login(type, flag, b, proxy);
    }

    @Override
    public void refreshAllLocalAccount() {
        LoggerHolder.loginService.refreshAllLocalAccount();
    }

    @Override
    public AccountInfo getLoginAccountInfo(int type) {
        return LoggerHolder.loginService.getLoginAccountInfo(type);
    }

    @Override
    public boolean isLogin(int type) {
        return LoggerHolder.loginService.isLogin(type);
    }

    @Override
    public long logout(int type, LogoutCallback logoutListener) {
        QQAccountInfoFactory.logInfo(TAG, "logout type " + type);
        // A null listener is still stored, since WeakHashMap accepts a null key. The proxy's weak
        // reference then yields null, and no callback runs.
        final LogoutListenerProxy proxy = new LogoutListenerProxy(logoutListener, accountState, this);
        synchronized (pendingCallbacks) {
            pendingCallbacks.put(logoutListener, proxy);
        }
        // Unlike the login paths, a logout sets no pending mark.
        return LoggerHolder.loginService.logout(type, proxy);
    }

    @Override
    public int getLoginType() {
        // The current type comes from accountState; the service is not queried.
        return accountState.getCurrentType();
    }

    @Override
    public long refresh(int type, int flag, RefreshCallback refreshListener) {
        QQAccountInfoFactory.logInfo(TAG, "refresh type " + type + " priority " + flag);
        final RefreshListenerProxy proxy = new RefreshListenerProxy(refreshListener, accountState, this);
        synchronized (pendingCallbacks) {
            pendingCallbacks.put(refreshListener, proxy);
        }
        return LoggerHolder.loginService.refresh(type, flag, proxy);
    }

    @Override
    public long loginByLocalAccount(VBLocalAccountInfo vbLocalAccountInfo, LoginCallback loginCallback) {
        QQAccountInfoFactory.logInfo(TAG, "loginByLocalAccount accountInfo " + vbLocalAccountInfo);
        final LoginResultProxy proxy = new LoginResultProxy(loginCallback, true, this);
        synchronized (pendingCallbacks) {
            pendingCallbacks.put(loginCallback, proxy);
        }
        accountState.markPending(1);
        // Mirrors login, but the service logs in with the given local account instead of a type.
        return LoggerHolder.loginService.loginByLocalAccount(vbLocalAccountInfo, proxy);
    }

    @Override
    public long addLoginByLocalAccount(VBLocalAccountInfo vbLocalAccountInfo, LoginCallback loginCallback) {
        QQAccountInfoFactory.logInfo(TAG, "addLoginByLocalAccount accountInfo " + vbLocalAccountInfo);
        final LoginResultProxy proxy = new LoginResultProxy(loginCallback, false, this);
        synchronized (pendingCallbacks) {
            pendingCallbacks.put(loginCallback, proxy);
        }
        accountState.markPending(2);
        // Mirrors addLogin for a local account.
        return LoggerHolder.loginService.loginByLocalAccount(vbLocalAccountInfo, proxy);
    }

    @Override
    public List<AccountInfo> getAllLoginAccountInfos() {
        QQAccountInfoFactory.logInfo(TAG, "getAllLoginAccountInfos");
        // The current type's account comes first, then each other type's account in list order;
        // null accounts are skipped.
        final List<AccountInfo> ret = new ArrayList<>();

        // account of the current login type
        final int loginType = accountState.getCurrentType();
        // If the other types are null or empty, only the current type's account can be returned.
        final List<Integer> otherTypes = accountState.getOtherTypes();
        final AccountInfo accountLogined = LoggerHolder.loginService.getLoginAccountInfo(loginType);
        if (accountLogined != null) {
            ret.add(accountLogined);
        }
        // accounts of the other login types
        if (otherTypes != null && !otherTypes.isEmpty()) {
            for (int type : otherTypes) {
                final AccountInfo accountInfo = LoggerHolder.loginService.getLoginAccountInfo(type);
                if (accountInfo != null) {
                    ret.add(accountInfo);
                }
            }
        }
        QQAccountInfoFactory.logInfo(TAG, "getAllLoginAccountInfos " + ret);
        // An empty result is returned as null, so callers must check for null rather than for an
        // empty list.
        return ret.isEmpty() ? null : ret;
    }

    @Override
    public AccountInfo getLoginAccountInfo() {
        return LoggerHolder.loginService.getLoginAccountInfo(accountState.getCurrentType());
    }

    @Override
    public boolean isLogin() {
        return LoggerHolder.loginService.isLogin(accountState.getCurrentType());
    }

    @Override
    public long logout(LogoutCallback logoutListener) {
        QQAccountInfoFactory.logInfo(TAG, "logout listener " + logoutListener);
        final LogoutListenerProxy proxy = new LogoutListenerProxy(logoutListener, accountState, this);
        synchronized (pendingCallbacks) {
            pendingCallbacks.put(logoutListener, proxy);
        }
        // The type is read from accountState when the call is made, not when the logout completes.
        return LoggerHolder.loginService.logout(accountState.getCurrentType(), proxy);
    }

    @Override
    public long refresh(int flag, RefreshCallback refreshListener) {
        QQAccountInfoFactory.logInfo(TAG, "refresh priority " + flag);
        final RefreshListenerProxy proxy = new RefreshListenerProxy(refreshListener, accountState, this);
        synchronized (pendingCallbacks) {
            pendingCallbacks.put(refreshListener, proxy);
        }
        // As with logout, the target is the current type at call time.
        return LoggerHolder.loginService.refresh(accountState.getCurrentType(), flag, proxy);
    }

    @Override
    public List<VBLocalAccountInfo> getAllLocalAccounts() {
        return LoggerHolder.loginService.getAllLocalAccounts();
    }

    @Override
    public void clearExpiredLocalAccounts(int loginType) {
        LoggerHolder.loginService.clearExpiredLocalAccounts(loginType);
    }

    @Override
    public int getLocalLastLoginType() {
        return LoggerHolder.loginService.getLocalLastLoginType();
    }

    @Override
    public void setRefreshToken(RefreshTokenResponse response) {
        // This acts on the current type only; unlike refresh, there is no overload here that takes
        // a type.
        LoggerHolder.loginService.setRefreshToken(accountState.getCurrentType(), response);
    }

    @Override
    public RefreshTokenRequest getRefreshTokenRequest() {
        return LoggerHolder.loginService.getRefreshTokenRequest(accountState.getCurrentType());
    }

    @Override
    public void handleWXIntent(final Activity activity, final Intent intent) {
        QQAccountInfoFactory.logInfo(TAG, "handleWXIntent");
        LoggerHolder.loginService.handleWXIntent(activity, intent);
    }

    @Override
    public void registerListener(LoginListener loginListener) {
        WeakListenerList<LoginListener> loginListeners = listeners;
        // A null listener is ignored.
        if (loginListener != null) {
            synchronized (loginListeners.listeners) {
                // The whole list is scanned even after a match, so every cleared reference is
                // pruned in one pass. Comparison is by identity, so an equal but distinct listener
                // is added again.
                boolean registered = false;
                Iterator<WeakReference<LoginListener>> iterator = loginListeners.listeners.iterator();
                while (iterator.hasNext()) {
                    LoginListener l = iterator.next().get();
                    if (l == null) {
                        // drop references whose listener has been collected
                        iterator.remove();
                        continue;
                    }
                    if (l == loginListener) {
                        registered = true;
                    }
                }
                // Example: with the list [A, cleared, B], registering B leaves [A, B] and adds
                // nothing; registering C then leaves [A, B, C].
                if (!registered) {
                    loginListeners.listeners.add(new WeakReference<>(loginListener));
                }
            }
        }
    }

    @Override
    public void unregisterListener(LoginListener loginListener) {
        WeakListenerList<LoginListener> loginListeners = listeners;
        if (loginListener != null) {
            synchronized (loginListeners.listeners) {
                Iterator<WeakReference<LoginListener>> iterator = loginListeners.listeners.iterator();
                while (iterator.hasNext()) {
                    // Only the first identity match is removed, and the scan stops there; cleared
                    // references are left for registerListener to prune.
                    if (iterator.next().get() == loginListener) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Called by the logout and refresh proxies after their terminal events. Removing an absent key
     * does nothing.
     */
    public void removeCallback(Object callback) {
        synchronized (pendingCallbacks) {
            pendingCallbacks.remove(callback);
        }
    }
}
