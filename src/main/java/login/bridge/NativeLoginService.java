/*
 * Implements LoginApi on top of LoginWrapperProxy.INSTANCE. It narrows the boxed long arguments
 * from Dart to int and converts AccountInfo results into LoginAccount records. login2, logout2 and
 * refresh2 each create a helper bound to this service, pass it to the wrapper, and keep it in a
 * map under the session id the wrapper returns. addListener keeps its listener under the
 * listener's hash code, so removeListener can unregister it later.
 */
package login.bridge;

import android.util.Log;

import com.tencent.qqlive.modules.vb.loginservice.AccountInfo;
import login.bridge.LoginMessages.LoginAccount;
import login.bridge.LoginMessages.LoginApi;
import login.bridge.LoginMessages.Messenger;
import app.login.wrapper.LoginCallback;
import app.login.wrapper.LoginListener;
import app.login.wrapper.LoginWrapperProxy;
import app.login.wrapper.LogoutCallback;
import app.login.wrapper.RefreshCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class NativeLoginService implements LoginApi {
    /**
     * Callback maps are keyed by session id, or by listener id for listeners. ConcurrentHashMap
     * permits updates from several threads and rejects null keys and values.
     */
    public final Map<Long, LoginCallback> loginCallbacks = new ConcurrentHashMap<>();
    public final Map<Long, LogoutCallback> logoutCallbacks = new ConcurrentHashMap<>();
    public final Map<Long, RefreshCallback> refreshCallbacks = new ConcurrentHashMap<>();
    public final Map<Long, LoginListener> listeners = new ConcurrentHashMap<>();
    public Messenger messenger;

    /**
     * Produces a ResultCallback, the class that every VoidReply adapter casts its callback to
     * before calling onResult.
     */
    public static Messenger.Reply createReply(NativeLoginService service, String value) {
        Objects.requireNonNull(service);
        return new ResultCallback(service, value, 5);
    }

    /**
     * Logging in this class uses the tag "[Login-Native]" at debug level. The service argument is
     * only null-checked.
     */
    public static void log(NativeLoginService service, String message) {
        Objects.requireNonNull(service);
        Log.d("[Login-Native]", message);
    }

    @Override
    public Boolean isAlternateLoggedIn() {
        return LoginWrapperProxy.INSTANCE.isLogin(1);
    }

    @Override
    public Boolean isDefaultLoggedIn() {
        return LoginWrapperProxy.INSTANCE.isLogin(0);
    }

    @Override
    public List<LoginAccount> getAllLoginAccounts2() {
        Log.d("[Login-Native]", "getAllLoginAccounts()");
        List<AccountInfo> accounts = LoginWrapperProxy.INSTANCE.getAllLoginAccountInfos();
        ArrayList<LoginAccount> ret = new ArrayList<>();
        // Never returns null: a null or empty list from the wrapper yields an empty list, and any
        // entry that converts to null is skipped.
        if (accounts == null) {
            return ret;
        }
        if (accounts.isEmpty()) {
            return ret;
        }
        for (AccountInfo account : accounts) {
            LoginAccount la = toAccount(account);
            if (la != null) {
                ret.add(la);
            }
        }
        return ret;
    }

    @Override
    public Long getLocalLastLoginType() {
        Objects.requireNonNull(LoginWrapperProxy.INSTANCE);
        return (long) LoginWrapperProxy.INSTANCE.getLocalLastLoginType();
    }

    @Override
    public void removeListener(Long listenerId) {
        LoginListener listener = listeners.get(listenerId);
        if (listener != null) {
            LoginWrapperProxy.INSTANCE.unregisterListener(listener);
        }
        // Removal runs even when the id is unknown, where it is a no-op. unregisterListener is
        // called only for a listener this service stored.
        listeners.remove(listenerId);
    }

    @Override
    public Long login2(Long type, Long mode, Boolean isManual) {
        Log.d("[Login-Native]", "login() start, type:" + type + ", mode:" + mode + ", isManual:" + isManual);
        // intValue keeps the low 32 bits, so a value outside int range wraps; for example,
        // 4294967297L becomes 1.
        int t = type.intValue();
        int m = mode.intValue();
        AuthHelper authHelper = new AuthHelper(this);
        long sessionId = LoginWrapperProxy.INSTANCE.login(t, m, isManual, authHelper);
        Log.d("[Login-Native]", "login() sessionId:" + sessionId);
        // The helper is stored only after login returns, because its key is the session id that
        // call produces.
        loginCallbacks.put(sessionId, authHelper);
        return sessionId;
    }

    @Override
    public Long logout2(Long type) {
        Log.d("[Login-Native]", "logout() start, type:" + type);
        int t = type.intValue();
        LogoutHelper logoutHelper = new LogoutHelper(this);
        long sessionId = LoginWrapperProxy.INSTANCE.logout(t, logoutHelper);
        Log.d("[Login-Native]", "logout() sessionId:" + sessionId);
        logoutCallbacks.put(sessionId, logoutHelper);
        return sessionId;
    }

    @Override
    public Long getLoginType() {
        return (long) LoginWrapperProxy.INSTANCE.getLoginType();
    }

    @Override
    public LoginAccount getLoginAccount2() {
        Log.d("[Login-Native]", "getLoginAccount() start");
        AccountInfo info = LoginWrapperProxy.INSTANCE.getLoginAccountInfo();
        // A null account info from the wrapper becomes a null result in the reply.
        if (info != null) {
            return toAccount(info);
        } else {
            return null;
        }
    }

    @Override
    public Long refresh2(Long type, Long priority) {
        Log.d("[Login-Native]", "refresh() start, type:" + type + ", priority:" + priority);
        int t = type.intValue();
        int p = priority.intValue();
        Connection2 conn = new Connection2(this);
        long sessionId = LoginWrapperProxy.INSTANCE.refresh(t, p, conn);
        Log.d("[Login-Native]", "refresh() sessionId:" + sessionId);

        // Same pattern as login2: the Connection2 helper goes to the wrapper first and is then
        // stored under the returned session id.
        refreshCallbacks.put(sessionId, conn);
        return sessionId;
    }

    @Override
    public Boolean isLogin() {
        return LoginWrapperProxy.INSTANCE.isLogin();
    }

    @Override
    public Long addListener() {
        DaemonHandler daemonHandler = new DaemonHandler(this);
        // The id is the handler's hashCode widened to long. It is put in the map before
        // registration, so removeListener can find it by the returned value.
        long lid = daemonHandler.hashCode();
        listeners.put(lid, daemonHandler);
        LoginWrapperProxy.INSTANCE.registerListener(daemonHandler);
        return lid;
    }

    /**
     * Copies each AccountInfo field into a new LoginAccount and maps the isX getters to the
     * matching flags. loginType is cast to long, and a null input gives null.
     */
    public final LoginAccount toAccount(AccountInfo accountInfo) {
        if (accountInfo == null) {
            return null;
        }
        LoginAccount la = new LoginAccount();
        la.accessToken = accountInfo.getAccessToken();
        la.accessTokenExpireTime = accountInfo.getAccessTokenExpireTime();
        la.appId = accountInfo.getAppId();
        la.headImageUrl = accountInfo.getHeadImageUrl();
        la.imToken = accountInfo.getImToken();
        la.expired = accountInfo.isExpired();
        la.loggedIn = accountInfo.isLogin();
        la.overdue = accountInfo.isOverdue();
        la.platformOverdue = accountInfo.isPlatformOverdue();
        la.loginType = (long)accountInfo.getLoginType();
        la.nickName = accountInfo.getNickName();
        la.openId = accountInfo.getOpenId();
        la.refreshToken = accountInfo.getRefreshToken();
        la.videoCreateTime = accountInfo.getVideoCreateTime();
        la.videoExpireTime = accountInfo.getVideoExpireTime();
        la.videoSessionKey = accountInfo.getVideoSessionKey();
        la.videoUserId = accountInfo.getVideoUserId();
        la.vuServerToken = accountInfo.getVUServerToken();
        la.vuServerUserId = accountInfo.getVUServerUserId();
        return la;
    }

    public NativeLoginService(Messenger messenger) {
        this.messenger = messenger;
    }
}
