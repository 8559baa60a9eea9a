/*
 * Contract for the app-wide login service, bound as a RAFT singleton in every process. It covers
 * starting logins, either fresh or from a saved local account, logging out, refreshing tokens,
 * querying current and stored accounts, and registering login listeners. Operations that start
 * work return a long and report back through the given callback. Several methods come in two
 * forms: one takes an explicit login type and the other works on the current account.
 */
package com.tencent.qqlive.modules.vb.wrapperloginservice;

import android.app.Activity;
import android.content.Intent;

import app.login.wrapper.LoginCallback;
import app.login.wrapper.LoginListener;
import app.login.wrapper.LogoutCallback;
import app.login.wrapper.RefreshCallback;

import com.tencent.qqlive.modules.vb.loginservice.AccountInfo;
import com.tencent.qqlive.modules.vb.loginservice.VBLocalAccountInfo;
import com.tencent.raft.raftannotation.RService;
import com.tencent.spp_rpc.bazel.RefreshTokenRequest;
import com.tencent.spp_rpc.bazel.RefreshTokenResponse;

import java.util.List;

@RService(process = "ALL", scope = "Singleton")
public interface IVBWrapperLoginService {
    long addLogin(int loginType, int loginMode, boolean isManual, LoginCallback loginCallback);

    long addLoginByLocalAccount(VBLocalAccountInfo accountInfo, LoginCallback loginCallback);

    void clearExpiredLocalAccounts(int days);

    List<VBLocalAccountInfo> getAllLocalAccounts();

    List<AccountInfo> getAllLoginAccountInfos();

    int getLocalLastLoginType();

    AccountInfo getLoginAccountInfo();

    AccountInfo getLoginAccountInfo(int loginType);

    int getLoginType();

    /**
     * Takes no login type; the implementation uses the type of the current account.
     */
    RefreshTokenRequest getRefreshTokenRequest();

    void handleWXIntent(Activity activity, Intent intent);

    boolean isLogin();

    boolean isLogin(int loginType);

    long login(int loginType, int loginMode, boolean isManual, LoginCallback loginCallback);

    long loginByLocalAccount(VBLocalAccountInfo accountInfo, LoginCallback loginCallback);

    long logout(int loginType, LogoutCallback logoutCallback);

    long logout(LogoutCallback logoutCallback);

    long refresh(int loginType, int priority, RefreshCallback refreshCallback);

    long refresh(int priority, RefreshCallback refreshCallback);

    void refreshAllLocalAccount();

    void registerListener(LoginListener loginListener);

    /**
     * Like getRefreshTokenRequest, this applies to the current account's type.
     */
    void setRefreshToken(RefreshTokenResponse refreshTokenResponse);

    void unregisterListener(LoginListener loginListener);
}
