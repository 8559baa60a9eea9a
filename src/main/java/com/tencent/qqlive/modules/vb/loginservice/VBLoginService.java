/*
 * Implements IVBLoginService as a RAFT service whose calls forward to the LoginCenter singleton.
 * The constructor wires the shared infrastructure that AppCacheHolder exposes: a logger, key-value
 * storage, a protobuf request sender that uses QUIC, and a compute executor. Only then does it
 * create LoginCenter. After that, the login, logout, refresh, token and listener calls each hand
 * their arguments straight to LoginCenter and return its result.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import android.app.Activity;
import android.content.Intent;

import com.tencent.qqlive.modules.vb.kv.service.IVBKVService;
import com.tencent.qqlive.modules.vb.log.IVBLogService;
import com.tencent.qqlive.modules.vb.log.LogTag;
import com.tencent.qqlive.modules.vb.pb.export.VBPBProtocolType;
import com.tencent.qqlive.modules.vb.pb.service.IVBPBService;
import com.tencent.qqlive.modules.vb.threadservice.service.IVBThreadService;
import com.tencent.raft.raftannotation.RServiceImpl;
import com.tencent.raft.raftframework.RAFT;
import com.tencent.spp_rpc.bazel.GetTicketRequest;
import com.tencent.spp_rpc.bazel.GetTicketResponse;
import com.tencent.spp_rpc.bazel.LoginRequest;
import com.tencent.spp_rpc.bazel.LoginResponse;
import com.tencent.spp_rpc.bazel.LogoutRequest;
import com.tencent.spp_rpc.bazel.LogoutResponse;
import com.tencent.spp_rpc.bazel.RefreshTokenRequest;
import com.tencent.spp_rpc.bazel.RefreshTokenResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import cache.AppCacheHolder;

@RServiceImpl(
        bindInterface = IVBLoginService.class
)
public class VBLoginService implements IVBLoginService {
    @Override
    public List<VBLocalAccountInfo> getAllLocalAccounts() {
        // requireNonNull throws NullPointerException if the local account cache is absent, instead
        // of returning an empty list.
        LocalAccountCacheManager cacheManager = LoginCenter.getInstance().localAccountCache;
        Objects.requireNonNull(cacheManager);
        // A new list is returned, so callers can modify it without touching accountList. The
        // account objects inside are shared.
        return new ArrayList(cacheManager.accountList);
    }

    @Override
    public void clearExpiredLocalAccounts(int threshold) {
        LoginCenter.getInstance().removeExpiredLocalAccounts(threshold);
    }

    @Override
    public int getLocalLastLoginType() {
        return LoginCenter.getInstance().getAccountLastLoginType();
    }

    @Override
    public AccountInfo getLoginAccountInfo(int loginType) {
        return LoginCenter.getInstance().getAccountInfo(loginType);
    }

    @Override
    public RefreshTokenRequest getRefreshTokenRequest(int loginType) {
        return LoginCenter.getInstance().buildRefreshTokenRequest(loginType);
    }

    @Override
    public void handleWXIntent(Activity activity, Intent intent) {
        // The WeChat result intent reaches LoginCenter together with the Activity that received
        // it.
        LoginCenter.getInstance().setActivity(activity, intent);
    }

    @Override
    public boolean isLogin(int loginType) {
        return LoginCenter.getInstance().isLoggedIn(loginType);
    }

    @Override
    public long login(int loginType, int scene, boolean flag, LoginCallback callback) {
        return LoginCenter.getInstance().startLogin(loginType, scene, flag, callback);
    }

    @Override
    public long loginByLocalAccount(VBLocalAccountInfo accountInfo, LoginCallback callback) {
        return LoginCenter.getInstance().loginWithLocalAccountInfo(accountInfo, callback);
    }

    @Override
    public long logout(int loginType, TaskListener listener) {
        return LoginCenter.getInstance().logout(loginType, listener);
    }

    @Override
    public long refresh(int loginType, int scene, LoginEventListener listener) {
        return LoginCenter.getInstance().refresh(loginType, scene, listener);
    }

    @Override
    public void refreshAllLocalAccount() {
        // Forwards to LoginCenter's refresh of every cached login account.
        LoginCenter.getInstance().refreshCachedLoginAccountInfo();
    }

    @Override
    public void registerListener(LoginStateListener listener) {
        LoginCenter.getInstance().addListener(listener);
    }

    @Override
    public void setRefreshToken(int loginType, RefreshTokenResponse response) {
        LoginCenter.getInstance().onRefreshTokenResponse(loginType, response);
    }

    @Override
    public void unregisterListener(LoginStateListener listener) {
        LoginCenter.getInstance().removeListener(listener);
    }

    public VBLoginService() {
        IVBLogService logService = (IVBLogService)RAFT.get(IVBLogService.class);
        LoginLogAdapter logAdapter = new LoginLogAdapter(logService, LogTag.create("VBLoginService"));
        IVBPBService pbService = (IVBPBService)RAFT.get(IVBPBService.class);
        // Maps each request class to the ADAPTER of its response type so the protobuf service can
        // decode replies for login, logout, token refresh and ticket requests.
        HashMap adapters = new HashMap();
        adapters.put(LoginRequest.class, LoginResponse.ADAPTER);
        adapters.put(LogoutRequest.class, LogoutResponse.ADAPTER);
        adapters.put(RefreshTokenRequest.class, RefreshTokenResponse.ADAPTER);
        adapters.put(GetTicketRequest.class, GetTicketResponse.ADAPTER);
        pbService.init(adapters);
        pbapi.RequestConfig requestConfig = new pbapi.RequestConfig();
        // All login requests sent through this sender use the QUIC protocol.
        requestConfig.protocolType = VBPBProtocolType.QUIC;
        PBRequestSender requestSender = new PBRequestSender(pbService, requestConfig);
        IVBThreadService threadService = (IVBThreadService)RAFT.get(IVBThreadService.class);
        ComputeExecutorProvider executorProvider = new ComputeExecutorProvider(threadService);
        IVBKVService kvService = (IVBKVService)RAFT.get(IVBKVService.class);
        // The log, KV, request and executor adapters are installed in AppCacheHolder once, here,
        // before LoginCenter is touched.
        AppCacheHolder.init(logAdapter, new KvServiceAdapter(kvService), requestSender, executorProvider);
        // Creates the LoginCenter singleton eagerly, after AppCacheHolder.init, so it exists
        // before the first interface call.
        LoginCenter.getInstance();
    }
}
