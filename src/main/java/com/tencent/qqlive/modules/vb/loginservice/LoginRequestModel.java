/*
 * Builds login, logout and token-refresh requests, passes each to AppCacheHolder.send with a
 * matching callback, and turns the replies into numeric result codes and VBLoginAccountInfo
 * objects for one LoginListener. Each public request method returns the id from send. The
 * callbacks route success or failure into private handlers. These map server or transport codes
 * with mapLoginErrorCode, mapRefreshErrorCode or mapLocalLoginErrorCode, build an account with
 * buildAccountInfo, and report the result. Requests from refresh() are tracked in
 * pendingRefreshes, keyed by the request object, so a failed refresh can be resent and still
 * reported under its first id. Every listener call is guarded, so a null listener drops results
 * silently.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.spp_rpc.bazel.CurLoginToken;
import com.tencent.spp_rpc.bazel.LoginRequest;
import com.tencent.spp_rpc.bazel.LoginResponse;
import com.tencent.spp_rpc.bazel.LogoutRequest;
import com.tencent.spp_rpc.bazel.LogoutResponse;
import com.tencent.spp_rpc.bazel.RefreshSource;
import com.tencent.spp_rpc.bazel.RefreshTokenRequest;
import com.tencent.spp_rpc.bazel.RefreshTokenResponse;
import com.tencent.spp_rpc.bazel.TokenInfo;
import com.tencent.spp_rpc.bazel.UserInfo;
import com.tencent.spp_rpc.bazel.VideoToken;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cache.AppCacheHolder;

public class LoginRequestModel {
    /**
     * Public and reassignable after construction; every handler checks it for null right before
     * the call, so a listener swapped mid-flight receives whatever result arrives next.
     */
    @Nullable
    public LoginListener listener = null;
    /**
     * Keyed by the RefreshTokenRequest object itself; the pair holds the id returned by the first
     * send and the number of retries made so far. Only refresh() adds entries, and a refresh reply
     * removes its entry on success or on final failure.
     */
    public final ConcurrentHashMap<Object, Pair<Integer, Integer>> pendingRefreshes = new ConcurrentHashMap<>();

    /**
     * The int codes passed here are already mapped, with 0 meaning success; string messages take
     * the form built by formatErrorMessage.
     */
    public interface LoginListener {
        void onLoginFinish(int requestId, int errorCode, String errorMsg, boolean isLocalTokenFailed, VBLoginAccountInfo account);

        void onLogoutFinish(int requestId, int errorCode, String errorMsg);

        void onRefreshFinish(int requestId, int errorCode, String errorMsg, VBLoginAccountInfo account);

        /**
         * Receives the account given to applyRefreshToken as seted, plus the account rebuilt from
         * the response, or null when the response was null.
         */
        void onSetRefreshFinish(int errorCode, String errorMsg, VBLoginAccountInfo seted, VBLoginAccountInfo account);

        void onRefreshForLocalTokenFinish(int requestId, int errorCode, String errorMsg, VBLoginAccountInfo account);
    }

    public LoginRequestModel(LoginListener listener) {
        this.listener = listener;
    }

    /**
     * Shared by the direct login path and the local-account path; the two are told apart only by
     * isLocalTokenFailed, which is true for the latter.
     */
    public final void notifyLoginFinish(int requestId, int errorCode, String errorMsg, boolean isLocalTokenFailed, VBLoginAccountInfo account) {
        if (listener != null) {
            listener.onLoginFinish(requestId, errorCode, errorMsg, isLocalTokenFailed, account);
        }
    }

    public final void notifyRefreshFinish(int requestId, int errorCode, String errorMsg, VBLoginAccountInfo account) {
        if (listener != null) {
            listener.onRefreshFinish(requestId, errorCode, errorMsg, account);
        }
    }

    /**
     * A new instance is made for each refreshForLocalTokenState call, so the caller's account
     * travels with that request; unlike refreshCallback, it has no pendingRefreshes entry and no
     * retry.
     */
    public class LocalTokenRefreshCallback implements MessageCallback<RefreshTokenRequest, RefreshTokenResponse> {
        public final VBLoginAccountInfo account;

        public LocalTokenRefreshCallback(VBLoginAccountInfo account) {
            this.account = account;
        }

        @Override
        public void onSuccess(int requestId, @NonNull RefreshTokenRequest request, @Nullable RefreshTokenResponse response) {
            onRefreshForLocalTokenSuccess(requestId, request, response, account);
        }

        @Override
        public void onFailure(int requestId, int errorCode,
                              @NonNull RefreshTokenRequest request, @Nullable RefreshTokenResponse fallbackResponse,
                              @NonNull Throwable e) {
            onRefreshForLocalTokenFailure(requestId, errorCode, request, fallbackResponse, e, account);
        }
    }

    /**
     * A null response yields code 3 and no account. Otherwise the server code is mapped with the
     * refresh table, and a rebuilt account is used only to tell success from a parse failure (code
     * 2). The listener then receives the caller's account after its flags are updated in place.
     */
    private void onRefreshForLocalTokenSuccess(int requestId,
                                               @NonNull RefreshTokenRequest request, @Nullable RefreshTokenResponse response,
                                               VBLoginAccountInfo account) {
        QQAccountInfoFactory.logInfo(TAG, "refreshForLocalTokenState onSuccess " + account);
        if (response == null) {
            if (listener != null) {
                listener.onRefreshForLocalTokenFinish(requestId, 3, ERROR_NO_RESPONSE, null);
            }
            return;
        }

        int errorCode = mapRefreshErrorCode(response.err_code);
        String errorMsg = formatErrorMessage(response.err_msg, response.err_code);

        VBLoginAccountInfo newaccount = buildAccountInfo(response.video_token, response.vu_server_token, response.token_info, response.user_info, response.extend_data);
        if (errorCode == 0 && newaccount == null) {
            errorCode = 2;
        }

        // Overdue is set only when the mapped code is 4, which comes from server codes -895, 1006
        // or 1112; any other outcome, including 2, clears it.
        account.setOverdue(errorCode == 4);
        // A null is_platform_overdue counts as false.
        account.setPlatformOverdue(response.is_platform_overdue != null && response.is_platform_overdue);
        if (listener != null) {
            listener.onRefreshForLocalTokenFinish(requestId, errorCode, errorMsg, account);
        }
    }

    /**
     * The transport code is mapped with the refresh table and also shown raw in the message, e.g.
     * -10001 gives code 7 and "route error[-10001]".
     */
    private void onRefreshForLocalTokenFailure(int requestId, int errorCode,
                                               @NonNull RefreshTokenRequest request, @Nullable RefreshTokenResponse fallbackResponse, @NonNull Throwable e,
                                               VBLoginAccountInfo account) {
        QQAccountInfoFactory.logInfo(TAG, "refreshForLocalTokenState onFailure, errorcode:" + errorCode + " exception:" + e);

        int errCode = mapRefreshErrorCode(errorCode);
        String errorMsg = formatErrorMessage(ERROR_ROUTE, errorCode);

        if (listener != null) {
            listener.onRefreshForLocalTokenFinish(requestId, errCode, errorMsg, null);
        }
    }

    /**
     * Plain concatenation, so ("route error", 1120) gives "route error[1120]", and a null code
     * gives "route error[null]".
     */
    public final String formatErrorMessage(String errorMsg, Integer errCode) {
        return errorMsg + "[" + errCode + "]";
    }

    /**
     * A single shared instance carries no per-request state; the request id passed in is the only
     * link back to the caller of login().
     */
    public final MessageCallback<LoginRequest, LoginResponse> loginCallback = new MessageCallback<LoginRequest, LoginResponse>() {
        @Override
        public void onSuccess(int requestId, @NonNull LoginRequest request, @Nullable LoginResponse response) {
            onLoginSuccess(requestId, request, response);
        }

        @Override
        public void onFailure(int requestId, int errorCode,
                              @NonNull LoginRequest request, @Nullable LoginResponse fallbackResponse,
                              @NonNull Throwable e) {
            onLoginFailure(requestId, errorCode, request, fallbackResponse, e);
        }
    };

    /**
     * A null response gives code 14 with "response is null". Otherwise the server code is mapped,
     * e.g. 1111 gives 18. A mapped 0 with nothing to build an account from becomes 16. Whatever
     * account was built is passed along even when the code is non-zero.
     */
    private void onLoginSuccess(final int requestId, @NonNull LoginRequest request,
                                @Nullable LoginResponse response) {
        int errorCode;
        String errorMsg = ERROR_NO_RESPONSE;
        VBLoginAccountInfo account = null;
        if (response == null) {
            errorCode = 14; // 异常情况，返回结果为null
        } else {
            QQAccountInfoFactory.logInfo(TAG, "onLoginSuccess, response errcode:" + response.err_code);
            errorCode = mapLoginErrorCode(response.err_code);
            errorMsg = formatErrorMessage(response.err_msg, response.err_code);
            account = buildAccountInfo(response.video_token, response.vu_server_token, response.token_info, response.user_info, response.extend_data);
            QQAccountInfoFactory.logInfo(TAG, "onLoginSuccess, account: " + account);
            if (errorCode == 0 && account == null) {
                errorCode = 16; // 解析异常
            }
        }

        notifyLoginFinish(requestId, errorCode, errorMsg, false, account);
    }

    /**
     * The transport code uses the same table as server codes, so 1120 gives 21 and any unlisted
     * non-zero code gives 14; no account is reported.
     */
    private void onLoginFailure(final int requestId, int errorCode,
                                @NonNull LoginRequest request, @Nullable LoginResponse fallbackResponse, @NonNull Throwable e) {
        QQAccountInfoFactory.logInfo(TAG, "Login onFailure: " + requestId + " code:" + errorCode + " exception:" + e);

        int errCode = mapLoginErrorCode(errorCode);
        String errorMsg = formatErrorMessage(ERROR_ROUTE, errorCode);

        notifyLoginFinish(requestId, errCode, errorMsg, false, null);
    }

    /**
     * Shared by every logout() call; replies go to onLogoutSuccess or onLogoutFailure.
     */
    public final MessageCallback<LogoutRequest, LogoutResponse> logoutCallback = new MessageCallback<LogoutRequest, LogoutResponse>() {
        @Override
        public void onSuccess(int requestId, @NonNull LogoutRequest request, @Nullable LogoutResponse response) {
            onLogoutSuccess(requestId, request, response);
        }

        @Override
        public void onFailure(int requestId, int errorCode,
                              @NonNull LogoutRequest request, @Nullable LogoutResponse fallbackResponse,
                              @NonNull Throwable e) {
            onLogoutFailure(requestId, errorCode, request, fallbackResponse, e);
        }
    };

    /**
     * Logout has only two outcomes, 0 and 4, with no finer mapping of server codes.
     */
    private void onLogoutSuccess(final int requestId, @NonNull LogoutRequest request, @Nullable LogoutResponse response) {
        QQAccountInfoFactory.logInfo(TAG, "Logout response");
        int errorCode;
        String errorMsg = ERROR_NO_RESPONSE;
        if (response == null) {
            if (listener == null) {
                return;
            }
            errorCode = 4; // 异常情况，返回结果为null
        } else {
            // A null err_code counts as success, the same as 0.
            errorCode = response.err_code == null || response.err_code == 0 ? 0 : 4;
            errorMsg = formatErrorMessage(response.err_msg, response.err_code);
            if (listener == null) {
                return;
            }
        }

        listener.onLogoutFinish(requestId, errorCode, errorMsg);
    }

    /**
     * The int from the callback is boxed here, so the null check never matches; a transport code
     * of 0 is still reported as 0.
     */
    private void onLogoutFailure(final int requestId, Integer errorCode,
                                 @NonNull LogoutRequest request, @Nullable LogoutResponse fallbackResponse, @NonNull Throwable e) {
        QQAccountInfoFactory.logInfo(TAG, "Logout onFailure, errorcode:" + errorCode + " exception:" + e);

        int errCode = errorCode != null && errorCode != 0 ? 4 : 0;
        String errorMsg = formatErrorMessage(ERROR_ROUTE, errorCode);

        if (listener != null) {
            listener.onLogoutFinish(requestId, errCode, errorMsg);
        }
    }

    /**
     * Used both for the first send in refresh() and for each retry in onRefreshFailure, so every
     * attempt for one request lands back here.
     */
    public final MessageCallback<RefreshTokenRequest, RefreshTokenResponse> refreshCallback = new MessageCallback<RefreshTokenRequest, RefreshTokenResponse>() {
        @Override
        public void onSuccess(int requestId, @NonNull RefreshTokenRequest request, @Nullable RefreshTokenResponse response) {
            onRefreshSuccess(requestId, request, response);
        }

        @Override
        public void onFailure(int requestId, int errorCode,
                              @NonNull RefreshTokenRequest request, @Nullable RefreshTokenResponse fallbackResponse,
                              @NonNull Throwable e) {
            onRefreshFailure(requestId, errorCode, request, fallbackResponse, e);
        }
    };

    private void onRefreshSuccess(int requestId, @NonNull RefreshTokenRequest request, @Nullable RefreshTokenResponse response) {
        // Looking up by request and removing the entry lets a retried request report the id from
        // the first send, e.g. 7, whatever id the retry itself carries. With no entry, the id
        // passed in is used.
        final Pair<Integer, Integer> pairs = pendingRefreshes.get(request);
        pendingRefreshes.remove(request);
        requestId = pairs != null ? pairs.first : requestId;

        QQAccountInfoFactory.logInfo(TAG, "refresh onSuccess " + response);
        if (response == null) {
            if (listener != null) {
                listener.onRefreshFinish(requestId, 3, ERROR_NO_RESPONSE, null);
            }
            return;
        }

        int errorCode = mapRefreshErrorCode(response.err_code);
        String errorMsg = formatErrorMessage(response.err_msg, response.err_code);

        // A mapped 0 with no data to build an account from is turned into 2.
        VBLoginAccountInfo account = buildAccountInfo(response.video_token, response.vu_server_token, response.token_info, response.user_info, response.extend_data);
        if (errorCode == 0 && account == null) {
            errorCode = 2;
        }

        // The platform-overdue flag is applied only when an account was built; a null account is
        // passed to the listener as is.
        if (account != null) {
            account.setPlatformOverdue(response.is_platform_overdue != null && response.is_platform_overdue);
        }

        if (listener != null) {
            listener.onRefreshFinish(requestId, errorCode, errorMsg, account);
        }
    }

    /**
     * Message prefixes: ERROR_ROUTE for transport failures, ERROR_NO_RESPONSE when a success
     * callback carries no body.
     */
    private static final String ERROR_ROUTE = "route error";
    private static final String ERROR_NO_RESPONSE = "response is null";

    private void onRefreshFailure(final int requestId, int errorCode,
                                  @NonNull RefreshTokenRequest request, @Nullable RefreshTokenResponse fallbackResponse, @NonNull Throwable e) {
        QQAccountInfoFactory.logInfo(TAG, "refresh onFailure, errorcode:" + errorCode + " exception:" + e);

        int errCode = mapRefreshErrorCode(errorCode);
        String errorMsg = formatErrorMessage(ERROR_ROUTE, errorCode);

        // Null when the request was never recorded or was already removed; then no retry happens
        // and the transport id is reported.
        final Pair<Integer, Integer> pairs = pendingRefreshes.get(request);

        // Only a mapped code of 3 is retried, that is, any non-zero code not named in
        // mapRefreshErrorCode.
        if (errCode == 3 && pairs != null) {
            int retryCount = pairs.second;
            // the retry limit is resolved once: one retry when a config is present, none otherwise
            if (WXAccountFactory.version == null) {
                WXAccountFactory.version = WXAccountFactory.host != null ? 1 : 0;
            }
            // Trace with a limit of 1: a first failure holding (7, 0) stores (7, 1) and resends; a
            // second failure finds 1 < 1 false, so it falls through and reports 3 under id 7. With
            // a limit of 0, no retry happens.
            if (retryCount < WXAccountFactory.version) {
                pendingRefreshes.put(request, new Pair<>(pairs.first, pairs.second + 1));
                QQAccountInfoFactory.logInfo(TAG, "onRefreshFailure retry " + pairs.second);
                // The same request object is resent so the map key still matches. The early return
                // holds back any report until the final attempt ends.
                AppCacheHolder.send(request, refreshCallback);
                return;
            }
        }

        pendingRefreshes.remove(request);

        if (listener != null) {
            listener.onRefreshFinish(pairs != null ? pairs.first : requestId, errCode, errorMsg, null);
        }
    }

    /**
     * Serves loginByLocalAccount: the reply is a refresh response, but it is reported through
     * onLoginFinish with isLocalTokenFailed set to true.
     */
    public final MessageCallback<RefreshTokenRequest, RefreshTokenResponse> localTokenCallback = new MessageCallback<RefreshTokenRequest, RefreshTokenResponse>() {
        @Override
        public void onSuccess(int requestId, @NonNull RefreshTokenRequest request, @Nullable RefreshTokenResponse response) {
            onRefreshTokenAccountSuccess(requestId, request, response);
        }

        @Override
        public void onFailure(int requestId, int errorCode,
                              @NonNull RefreshTokenRequest request, @Nullable RefreshTokenResponse fallbackResponse,
                              @NonNull Throwable e) {
            onRefreshTokenAccountFailure(requestId, errorCode, request, fallbackResponse, e);
        }
    };

    /**
     * A null response gives 14 with "response is null"; a mapped 0 with no buildable account gives
     * 16.
     */
    private void onRefreshTokenAccountSuccess(final int requestId, @NonNull RefreshTokenRequest request, @Nullable RefreshTokenResponse response) {
        int errorCode;
        String errorMsg = ERROR_NO_RESPONSE;
        VBLoginAccountInfo account = null;
        if (response == null) {
            errorCode = 14; // 异常情况，返回结果为null
        } else {
            QQAccountInfoFactory.logInfo(TAG, "onLoginByLocalAccountSuccess, response errcode:" + response.err_code);
            // Two-stage mapping: server 1112 becomes 4, then 18; -10001 becomes 7, then 14; 1120
            // stays 21; an unlisted code such as 500 becomes 3, then 14; 0 stays 0.
            errorCode = mapLocalLoginErrorCode(mapRefreshErrorCode(response.err_code));
            errorMsg = formatErrorMessage(response.err_msg, response.err_code);
            account = buildAccountInfo(response.video_token, response.vu_server_token, response.token_info, response.user_info, response.extend_data);
            QQAccountInfoFactory.logInfo(TAG, "onLoginByLocalAccountSuccess, account: " + account);
            if (errorCode == 0 && account == null) {
                errorCode = 16; // 解析异常
            }
        }

        notifyLoginFinish(requestId, errorCode, errorMsg, true, account);
    }

    private void onRefreshTokenAccountFailure(final int requestId, int errorCode,
                                              @NonNull RefreshTokenRequest request, @Nullable RefreshTokenResponse fallbackResponse, @NonNull Throwable e) {
        QQAccountInfoFactory.logInfo(TAG, "loginByLocalAccount onFailure, errorcode:" + errorCode + " exception:" + e);

        // The same two-stage mapping is applied to the transport code, and the account is always
        // null.
        int errCode = mapLocalLoginErrorCode(mapRefreshErrorCode(errorCode));
        String errorMsg = formatErrorMessage(ERROR_ROUTE, errorCode);

        notifyLoginFinish(requestId, errCode, errorMsg, true, null);
    }

    /**
     * Returns the id from AppCacheHolder; the same id comes back in onLoginFinish.
     */
    public int login(ArrayList<CurLoginToken> tokenList, boolean isAuto) {
        QQAccountInfoFactory.logInfo(TAG, "login, tokenList" + tokenList + " vuservertoken " + WXAccountFactory.isWxEnabled() + " isUseQuickLogin " + WXAccountFactory.isDebugEnabled());
        // The response is handled by loginCallback, and the returned id is the one later passed to
        // onLoginFinish.
        return AppCacheHolder.send(new LoginRequest.Builder()
                .login_token(tokenList)
                .use_video_server_token(WXAccountFactory.isWxEnabled())
                .is_user_initiative(isAuto)
                .user_quick_login(WXAccountFactory.isDebugEnabled())
                .build(), loginCallback);
    }

    /**
     * Sends a refresh request tagged SOURCE_QUICK_LOGIN, with tokenState as its dispatch priority;
     * it is not recorded in pendingRefreshes, so it is never retried.
     */
    public int loginByLocalAccount(ArrayList<CurLoginToken> tokenList, int tokenState) {
        QQAccountInfoFactory.logInfo(TAG, "loginByLocalAccount, CurLoginToken:" + tokenList);
        return AppCacheHolder.send(new RefreshTokenRequest.Builder()
                .login_token(tokenList)
                .dispatchPriority(tokenState)
                .user_quick_login(WXAccountFactory.isDebugEnabled())
                .source(RefreshSource.SOURCE_QUICK_LOGIN)
                .build(), localTokenCallback);
    }

    /**
     * Results arrive through logoutCallback as 0 or 4 only.
     */
    public int logout(ArrayList<CurLoginToken> tokenList) {
        QQAccountInfoFactory.logInfo(TAG, "logout, tokenList=" + tokenList + " vuservertoken " + WXAccountFactory.isWxEnabled() + " isUseQuickLogin " + WXAccountFactory.isDebugEnabled());
        return AppCacheHolder.send(new LogoutRequest.Builder()
                .login_token(tokenList)
                .use_video_server_token(WXAccountFactory.isWxEnabled())
                .user_quick_login(WXAccountFactory.isDebugEnabled())
                .build(), logoutCallback);
    }

    public int refresh(ArrayList<CurLoginToken> tokenList, int tokenState) {
        QQAccountInfoFactory.logInfo(TAG, "refresh, CurLoginToken:" + tokenList + " vuservertoken " + WXAccountFactory.isWxEnabled() + " isUseQuickLogin " + WXAccountFactory.isDebugEnabled());
        RefreshTokenRequest request = new RefreshTokenRequest.Builder()
                .login_token(tokenList)
                .use_video_server_token(WXAccountFactory.isWxEnabled())
                .dispatchPriority(tokenState)
                .user_quick_login(WXAccountFactory.isDebugEnabled())
                .source(RefreshSource.SOURCE_NORMAL)
                .build();
        // The entry is written only after send returns, since the id it stores comes from send;
        // the retry count starts at 0.
        int requestId = AppCacheHolder.send(request, refreshCallback);
        pendingRefreshes.put(request, new Pair<>(requestId, 0));
        return requestId;
    }

    /**
     * Sent with SOURCE_CHECK_TOKEN_STATE and without use_video_server_token; its result goes only
     * to onRefreshForLocalTokenFinish.
     */
    public int refreshForLocalTokenState(ArrayList<CurLoginToken> tokenList, VBLoginAccountInfo account, int tokenState) {
        QQAccountInfoFactory.logInfo(TAG, "refreshForLocalTokenState, CurLoginToken:" + tokenList);
        RefreshTokenRequest request = new RefreshTokenRequest.Builder()
                .login_token(tokenList)
                .dispatchPriority(tokenState)
                .user_quick_login(WXAccountFactory.isDebugEnabled())
                .source(RefreshSource.SOURCE_CHECK_TOKEN_STATE)
                .build();
        int requestId = AppCacheHolder.send(request, new LocalTokenRefreshCallback(account));
        return requestId;
    }

    /**
     * Sends no request. It runs an already-received refresh response through the same steps as
     * onRefreshSuccess and reports via onSetRefreshFinish; a null response gives code 3.
     */
    public void applyRefreshToken(@NonNull VBLoginAccountInfo seted, final RefreshTokenResponse toset) {
        QQAccountInfoFactory.logInfo(TAG, "setRefreshToken, account:" + seted + " tokenResponse " + toset);

        if (toset == null) {
            if (listener != null) {
                listener.onSetRefreshFinish(3, ERROR_NO_RESPONSE, seted, null);
            }
            return;
        }

        int errorCode = mapRefreshErrorCode(toset.err_code);
        String errorMsg = formatErrorMessage(toset.err_msg, toset.err_code);

        VBLoginAccountInfo account = buildAccountInfo(toset.video_token, toset.vu_server_token, toset.token_info, toset.user_info, toset.extend_data);
        if (errorCode == 0 && account == null) {
            errorCode = 2;
        }

        if (account != null) {
            account.setPlatformOverdue(toset.is_platform_overdue != null && toset.is_platform_overdue);
        }

        if (listener != null) {
            listener.onSetRefreshFinish(errorCode, errorMsg, seted, account);
        }
    }

    /**
     * Null and 0 both give 0. 1111, 1112, -895 and 1006 give 18, 1120 gives 21, and any other
     * value gives 14.
     */
    public final int mapLoginErrorCode(Integer errCode) {
        if (errCode == null || errCode == 0) {
            return 0;
        } else {
            switch (errCode) {
                case 1111:
                case 1112:
                case -895:
                case 1006:
                    return 18;
                case 1120:
                    return 21;
                default:
                    return 14;
            }
        }
    }

    /**
     * Turns a result of mapRefreshErrorCode into a login code; values not listed pass through
     * unchanged, so 0 stays 0.
     */
    public final int mapLocalLoginErrorCode(int refreshErrCode) {
        switch (refreshErrCode) {
            case 21:
                return 21;
            case 1:
            case 4:
                return 18;
            case 2:
                return 16;
            case 3:
            case 7:
                return 14;
            case 5:
            case 6:
                return 2;
            default:
                return refreshErrCode;
        }
    }

    /**
     * Null and 0 give 0. -10001 gives 7, -895, 1006 and 1112 give 4, 1120 gives 21, and anything
     * else gives 3, which is the only code onRefreshFailure retries.
     */
    public final int mapRefreshErrorCode(Integer errCode) {
        if (errCode == null || errCode == 0) {
            return 0;
        } else {
            switch (errCode) {
                case -10001:
                    return 7;
                case -895:
                case 1006:
                case 1112:
                    return 4;
                case 1120:
                    return 21;
                default:
                    return 3;
            }
        }
    }

    private static final String TAG = "LoginRequestModel";

    /**
     * Returns null only when all five inputs are absent: tokenInfo, userInfo, videoToken,
     * videoTokenVU, and extData (null or empty). Any one of them present yields an account, with
     * the fields of missing sources left unset.
     */
    public final VBLoginAccountInfo buildAccountInfo(VideoToken videoToken, VideoToken videoTokenVU, TokenInfo tokenInfo, UserInfo userInfo, Map<String, String> extData) {
        VBLoginAccountInfo account = new VBLoginAccountInfo();
        account.setOverdue(false);
        account.setVideoCreateTime(System.currentTimeMillis());

        boolean hasAccount = false;
        if (tokenInfo == null) {
            QQAccountInfoFactory.logError(TAG, "TokenInfo is null");
        } else {
            QQAccountInfoFactory.logInfo(TAG, String.format("TokenInfo: OpenId=%s AccessToken=%s RefreshToken=%s AccessTokenExpireTime=%s",
                    tokenInfo.openid, maskSecret(tokenInfo.access_token), maskSecret(tokenInfo.refresh_token), tokenInfo.access_token_expire_time));

            account.setOpenId(tokenInfo.openid);
            account.setAccessToken(tokenInfo.access_token);
            account.setRefreshToken(tokenInfo.refresh_token);
            // Seconds become milliseconds in long arithmetic; a null expiry gives 0.
            account.setAccessTokenExpireTime((tokenInfo.access_token_expire_time == null ? 0 : tokenInfo.access_token_expire_time) * 1000L);
            hasAccount = true;
        }

        boolean hasUserData = false;
        if (userInfo == null) {
            QQAccountInfoFactory.logError(TAG, "UserInfo is null");
        } else {
            QQAccountInfoFactory.logInfo(TAG, String.format("UserInfo: Name=%s ImageUrl=%s", userInfo.nick_name, userInfo.face_image_url));
            account.setHeadImgUrl(userInfo.face_image_url);
            account.setNickName(userInfo.nick_name);
            hasUserData = true;
        }

        // Starts true if token or user info was present; each later source that is present also
        // sets it.
        boolean hasVideoData = hasAccount || hasUserData;
        if (videoToken == null) {
            QQAccountInfoFactory.logError(TAG, "VideoToken is null");
        } else {
            QQAccountInfoFactory.logInfo(TAG, describeVideoToken(videoToken));

            account.setVideoUserId(videoToken.video_userid == null ? 0L : videoToken.video_userid);
            account.setVideoSessionKey(videoToken.video_sessionkey);
            // An expiry later than now in seconds becomes the remaining time: expire 5000 with now
            // 2000 gives 3000, stored as 3,000,000 ms. An expiry at or before now is kept as
            // given, so 600 becomes 600,000 ms.
            int expire = videoToken.expire_time == null ? 0 : videoToken.expire_time;
            long now = System.currentTimeMillis() / 1000;
            if (expire > now) {
                expire -= now;
            }
            account.setVideoExpireTime(expire * 1000L);
            hasVideoData = true;
        }

        // A map with keys counts as data even if it lacks "im_token", in which case the IM token
        // is set from get's null.
        if (extData == null || extData.keySet().size() == 0) {
            QQAccountInfoFactory.logError(TAG, "extend data is null or empty");
        } else {
            QQAccountInfoFactory.logInfo(TAG, extData.keySet().toString());
            account.setImToken(extData.get("im_token"));
            hasVideoData = true;
        }

        if (videoTokenVU == null) {
            QQAccountInfoFactory.logError(TAG, "VUServerVideoToken is null");
        } else {
            QQAccountInfoFactory.logInfo(TAG, "VUServer" + describeVideoToken(videoTokenVU));

            // VideoTokenVU.video_userid为空容错
            account.setVUServerToken(videoTokenVU.video_sessionkey);
            account.setVUServerUserId(videoTokenVU.video_userid != null ? videoTokenVU.video_userid : 0L);
            hasVideoData = true;
        }

        // Reached only when none of the five sources was present.
        if (!hasVideoData) {
            return null;
        }
        return account;
    }

    /**
     * The session key is masked before formatting; the user id and expiry appear as they are.
     */
    public final String describeVideoToken(VideoToken videoToken) {
        return String.format("VideoToken: UserId=%s SessionKey=%s ExpireTime=%s",
                videoToken.video_userid, maskSecret(videoToken.video_sessionkey), videoToken.expire_time);
    }

    // keeps token values out of the logs
    private static String maskSecret(String secret) {
        // A null stays null, so the log still shows whether a value was present.
        return secret == null ? null : "***";
    }
}
