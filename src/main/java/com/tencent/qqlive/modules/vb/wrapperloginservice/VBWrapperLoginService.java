/*
 * Implements the login service contract by routing each call either to the shared
 * LoginWrapperProxy, which holds account state and pending callbacks, or straight to the
 * underlying login service held in LoggerHolder. The first instance runs a one-time setup that
 * wires the log, thread, key-value and login services into Logger2, and later instances skip it.
 * The login and refresh calls built here wrap the caller's callback in a proxy object and record
 * it in pendingCallbacks, keyed by the caller's callback. They then start the underlying request
 * with the proxy in place of the original callback. Calls without a login type use the proxy's
 * current account type.
 */
package com.tencent.qqlive.modules.vb.wrapperloginservice;

import android.app.Activity;
import android.content.Intent;

import app.login.wrapper.LoginCallback;
import app.login.wrapper.LoginInitLock;
import app.login.wrapper.LoginListener;
import app.login.wrapper.LoginResultProxy;
import app.login.wrapper.LoginWrapperProxy;
import app.login.wrapper.LogoutCallback;
import app.login.wrapper.RefreshCallback;
import app.login.wrapper.RefreshListenerProxy;

import view.Logger2;
import com.tencent.qqlive.modules.vb.kv.service.IVBKVService;
import com.tencent.qqlive.modules.vb.log.IVBLogService;
import com.tencent.qqlive.modules.vb.log.LogTag;
import com.tencent.qqlive.modules.vb.loginservice.AccountInfo;
import com.tencent.qqlive.modules.vb.loginservice.IVBLoginService;
import com.tencent.qqlive.modules.vb.loginservice.VBLocalAccountInfo;
import com.tencent.qqlive.modules.vb.threadservice.service.IVBThreadService;
import com.tencent.raft.raftannotation.RServiceImpl;
import com.tencent.raft.raftframework.RAFT;
import com.tencent.spp_rpc.bazel.RefreshTokenRequest;
import com.tencent.spp_rpc.bazel.RefreshTokenResponse;

import java.util.List;

import app.upload2.LoggerHolder;
import com.tencent.qqlive.modules.vb.loginservice.ComputeExecutorProvider;
import com.tencent.qqlive.modules.vb.loginservice.KvServiceAdapter;
import com.tencent.qqlive.modules.vb.loginservice.LoginLogAdapter;

@RServiceImpl(bindInterface = IVBWrapperLoginService.class)
public class VBWrapperLoginService implements IVBWrapperLoginService {
    public VBWrapperLoginService() {
        // The class-wide lock plus the initialized flag make the setup run once, even when several
        // instances are created concurrently. The flag is set only after initLogin returns, so if
        // initLogin throws, the next construction retries the setup.
        synchronized (LoginInitLock.LOCK) {
            if (!LoginInitLock.initialized) {
                // Each dependency comes from RAFT and is wrapped in an adapter before being handed
                // to Logger2 together with the application context.
                IVBLogService logService = RAFT.get(IVBLogService.class);
                LogTag logTag = LogTag.create("VBWrapperLoginService");
                LoginLogAdapter loginLogger = new LoginLogAdapter(logService, logTag);
                IVBThreadService threadService = RAFT.get(IVBThreadService.class);
                ComputeExecutorProvider threadRunner = new ComputeExecutorProvider(threadService);
                IVBKVService kvService = RAFT.get(IVBKVService.class);
                KvServiceAdapter kvStore = new KvServiceAdapter(kvService);
                IVBLoginService loginService = RAFT.get(IVBLoginService.class);
                Logger2.initLogin(RAFT.getContext(), loginLogger, kvStore, threadRunner, loginService);
                LoginInitLock.initialized = true;
            }
        }
        // Reading the singleton makes sure the proxy is initialized
        LoginWrapperProxy loginWrapperProxy = LoginWrapperProxy.INSTANCE;
    }

    @Override // com.tencent.qqlive.modules.vb.wrapperloginservice.IVBWrapperLoginService
    public long addLogin(int loginType, int loginMode, boolean isManual, LoginCallback listener) {
        LoginWrapperProxy loginWrapperProxy = LoginWrapperProxy.INSTANCE;
        Logger2.logInfoRemote("WrapperLoginProxy", "addLogin type " + loginType + " loginMode " + loginMode + " isManual " + isManual);
        // Builds its own result proxy instead of going through LoginWrapperProxy.login. The proxy
        // is created with false and the account state is marked pending with 2, in contrast to
        // loginByLocalAccount, which uses true and 1.
        LoginResultProxy resultProxy = new LoginResultProxy(listener, false, loginWrapperProxy);
        // The map is locked on itself, as every writer in this class does. The entry is stored
        // before the login starts, so it already exists when the underlying service invokes the
        // result proxy.
        synchronized (loginWrapperProxy.pendingCallbacks) {
            loginWrapperProxy.pendingCallbacks.put(listener, resultProxy);
        }
        loginWrapperProxy.accountState.markPending(2);
        // The underlying service gets the proxy, not the caller's callback, and its long return
        // value is passed back unchanged.
        return LoggerHolder.loginService.login(loginType, loginMode, isManual, resultProxy);
    }

    @Override // com.tencent.qqlive.modules.vb.wrapperloginservice.IVBWrapperLoginService
    public long addLoginByLocalAccount(VBLocalAccountInfo localAccountInfo, LoginCallback listener) {
        LoginWrapperProxy loginWrapperProxy = LoginWrapperProxy.INSTANCE;
        Logger2.logInfoRemote("WrapperLoginProxy", "addLoginByLocalAccount accountInfo " + localAccountInfo);
        // Same sequence as addLogin, ending in loginByLocalAccount on the underlying service.
        LoginResultProxy resultProxy = new LoginResultProxy(listener, false, loginWrapperProxy);
        synchronized (loginWrapperProxy.pendingCallbacks) {
            loginWrapperProxy.pendingCallbacks.put(listener, resultProxy);
        }
        loginWrapperProxy.accountState.markPending(2);
        return LoggerHolder.loginService.loginByLocalAccount(localAccountInfo, resultProxy);
    }

    @Override // com.tencent.qqlive.modules.vb.wrapperloginservice.IVBWrapperLoginService
    public void clearExpiredLocalAccounts(int days) {
        // Passed straight to the underlying service, with no logging and no proxy state.
        LoggerHolder.loginService.clearExpiredLocalAccounts(days);
    }

    @Override // com.tencent.qqlive.modules.vb.wrapperloginservice.IVBWrapperLoginService
    public List<VBLocalAccountInfo> getAllLocalAccounts() {
        return LoggerHolder.loginService.getAllLocalAccounts();
    }

    @Override // com.tencent.qqlive.modules.vb.wrapperloginservice.IVBWrapperLoginService
    public List<AccountInfo> getAllLoginAccountInfos() {
        // Answered from LoginWrapperProxy, unlike getAllLocalAccounts, which asks the underlying
        // service.
        return LoginWrapperProxy.INSTANCE.getAllLoginAccountInfos();
    }

    @Override // com.tencent.qqlive.modules.vb.wrapperloginservice.IVBWrapperLoginService
    public int getLocalLastLoginType() {
        return LoggerHolder.loginService.getLocalLastLoginType();
    }

    @Override // com.tencent.qqlive.modules.vb.wrapperloginservice.IVBWrapperLoginService
    public AccountInfo getLoginAccountInfo() {
        return LoginWrapperProxy.INSTANCE.getLoginAccountInfo();
    }

    @Override // com.tencent.qqlive.modules.vb.wrapperloginservice.IVBWrapperLoginService
    public AccountInfo getLoginAccountInfo(int loginType) {
        // With an explicit type this asks the underlying service directly, while the no-argument
        // form goes through LoginWrapperProxy.
        return LoggerHolder.loginService.getLoginAccountInfo(loginType);
    }

    @Override // com.tencent.qqlive.modules.vb.wrapperloginservice.IVBWrapperLoginService
    public int getLoginType() {
        return LoginWrapperProxy.INSTANCE.getLoginType();
    }

    @Override // com.tencent.qqlive.modules.vb.wrapperloginservice.IVBWrapperLoginService
    public RefreshTokenRequest getRefreshTokenRequest() {
        LoginWrapperProxy loginWrapperProxy = LoginWrapperProxy.INSTANCE;
        // Uses the proxy's current account type, so the request built depends on which account is
        // active at call time.
        return LoggerHolder.loginService.getRefreshTokenRequest(loginWrapperProxy.accountState.getCurrentType());
    }

    @Override // com.tencent.qqlive.modules.vb.wrapperloginservice.IVBWrapperLoginService
    public void handleWXIntent(Activity activity, Intent intent) {
        LoginWrapperProxy.INSTANCE.handleWXIntent(activity, intent);
    }

    @Override // com.tencent.qqlive.modules.vb.wrapperloginservice.IVBWrapperLoginService
    public boolean isLogin() {
        return LoginWrapperProxy.INSTANCE.isLogin();
    }

    @Override // com.tencent.qqlive.modules.vb.wrapperloginservice.IVBWrapperLoginService
    public boolean isLogin(int loginType) {
        return LoginWrapperProxy.INSTANCE.isLogin(loginType);
    }

    @Override // com.tencent.qqlive.modules.vb.wrapperloginservice.IVBWrapperLoginService
    public long login(int loginType, int loginMode, boolean isManual, LoginCallback listener) {
        // Unlike addLogin and loginByLocalAccount, this leaves the whole login to
        // LoginWrapperProxy.login.
        return LoginWrapperProxy.INSTANCE.login(loginType, loginMode, isManual, listener);
    }

    @Override // com.tencent.qqlive.modules.vb.wrapperloginservice.IVBWrapperLoginService
    public long loginByLocalAccount(VBLocalAccountInfo localAccountInfo, LoginCallback listener) {
        LoginWrapperProxy loginWrapperProxy = LoginWrapperProxy.INSTANCE;
        Logger2.logInfoRemote("WrapperLoginProxy", "loginByLocalAccount accountInfo " + localAccountInfo);
        // Created with true, with the account state then marked pending with 1; these values set
        // this apart from addLoginByLocalAccount's false and 2.
        LoginResultProxy resultProxy = new LoginResultProxy(listener, true, loginWrapperProxy);
        synchronized (loginWrapperProxy.pendingCallbacks) {
            loginWrapperProxy.pendingCallbacks.put(listener, resultProxy);
        }
        loginWrapperProxy.accountState.markPending(1);
        return LoggerHolder.loginService.loginByLocalAccount(localAccountInfo, resultProxy);
    }

    @Override // com.tencent.qqlive.modules.vb.wrapperloginservice.IVBWrapperLoginService
    public long logout(int loginType, LogoutCallback listener) {
        // Both logout overloads are handled entirely by LoginWrapperProxy.
        return LoginWrapperProxy.INSTANCE.logout(loginType, listener);
    }

    @Override // com.tencent.qqlive.modules.vb.wrapperloginservice.IVBWrapperLoginService
    public void refreshAllLocalAccount() {
        // Passed straight to the underlying service; no proxy state changes.
        LoggerHolder.loginService.refreshAllLocalAccount();
    }

    @Override // com.tencent.qqlive.modules.vb.wrapperloginservice.IVBWrapperLoginService
    public void registerListener(LoginListener listener) {
        LoginWrapperProxy.INSTANCE.registerListener(listener);
    }

    @Override // com.tencent.qqlive.modules.vb.wrapperloginservice.IVBWrapperLoginService
    public void setRefreshToken(RefreshTokenResponse refreshTokenResponse) {
        LoginWrapperProxy loginWrapperProxy = LoginWrapperProxy.INSTANCE;
        // Stores the token response under the current account type read from the proxy, so it must
        // be called while the intended account is current.
        LoggerHolder.loginService.setRefreshToken(loginWrapperProxy.accountState.getCurrentType(), refreshTokenResponse);
    }

    @Override // com.tencent.qqlive.modules.vb.wrapperloginservice.IVBWrapperLoginService
    public void unregisterListener(LoginListener listener) {
        LoginWrapperProxy.INSTANCE.unregisterListener(listener);
    }

    @Override // com.tencent.qqlive.modules.vb.wrapperloginservice.IVBWrapperLoginService
    public long logout(LogoutCallback listener) {
        return LoginWrapperProxy.INSTANCE.logout(listener);
    }

    @Override // com.tencent.qqlive.modules.vb.wrapperloginservice.IVBWrapperLoginService
    public long refresh(int loginType, int priority, RefreshCallback listener) {
        // The typed refresh is handled by LoginWrapperProxy, while the untyped overload below
        // builds its own refresh proxy.
        return LoginWrapperProxy.INSTANCE.refresh(loginType, priority, listener);
    }

    @Override // com.tencent.qqlive.modules.vb.wrapperloginservice.IVBWrapperLoginService
    public long refresh(int priority, RefreshCallback listener) {
        LoginWrapperProxy loginWrapperProxy = LoginWrapperProxy.INSTANCE;
        Logger2.logInfoRemote("WrapperLoginProxy", "refresh priority " + priority);
        // The refresh proxy receives the shared account state and the wrapper proxy along with the
        // caller's callback.
        RefreshListenerProxy refreshProxy = new RefreshListenerProxy(listener, loginWrapperProxy.accountState, loginWrapperProxy);
        synchronized (loginWrapperProxy.pendingCallbacks) {
            loginWrapperProxy.pendingCallbacks.put(listener, refreshProxy);
        }
        // The login type is read from the account state only at this point, after the refresh
        // proxy has been registered.
        return LoggerHolder.loginService.refresh(loginWrapperProxy.accountState.getCurrentType(), priority, refreshProxy);
    }
}
