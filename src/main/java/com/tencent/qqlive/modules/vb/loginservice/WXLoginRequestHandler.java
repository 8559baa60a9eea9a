/*
 * Runs WeChat login for login type 1 through two flows selected by onPrepareToken. In the QR-code
 * flow, it requests a ticket, signs it, and starts a WeChat diff-device OAuth session, whose QR
 * image, scan and result callbacks come back through WXLoginChannelAdapter. In the fast flow, it
 * launches WXFastEntryActivity through WXSdkHelper. The resulting WeChat code travels in a Bundle
 * under "wx_code" and becomes either a CurLoginToken or a field of the stored account. mRequestId
 * and mLoginId are shared between the flows: QR, scan and finish callbacks are forwarded only
 * while the two are equal.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.spp_rpc.bazel.CurLoginToken;
import com.tencent.spp_rpc.bazel.GetTicketRequest;
import com.tencent.spp_rpc.bazel.TokenKeyType;
import com.tencent.spp_rpc.bazel.UserType;

import cache.AppCacheHolder;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Objects;

class WXLoginRequestHandler extends LoginRequestHandler<IVBWXLoginConfig> implements WXLoginChannelAdapter.Listener, WXTicketModel.TicketCallback {
    private static final String TAG = "WXLoginRequestHandler";
    private static final String TOKEN_KEY_WX_CODE = "wx_code";
    /**
     * Set equal to mRequestId when a flow becomes current. While the two differ, QR, scan and
     * finish callbacks are dropped.
     */
    private long mLoginId;
    /**
     * In the QR flow, this is the id returned by AppCacheHolder.send for the ticket request. In
     * the fast flow, it is the caller's requestId.
     */
    private int mRequestId;
    /**
     * The ticket's expiry, passed along with each QR code delivered to onRequestTokenGetQRCode.
     */
    private long mTicketExpireTime;
    private WXTicketModel mTicketModel;
    private WXLoginChannelAdapter mWXLoginAdapter;

    public WXLoginRequestHandler(Context context, IVBWXLoginConfig config) {
        super(1, context, config);
    }

    public static Bundle parcelTokenData(String wxCode) {
        // A null or empty code gives a null Bundle, which unParcelTokenData turns back into a null
        // code.
        if (TextUtils.isEmpty(wxCode)) {
            return null;
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("wx_code", wxCode);
            return bundle;
        }
    }

    private String unParcelTokenData(Bundle bundle) {
        return bundle == null ? null : bundle.getString("wx_code");
    }

    public void handleIntent(Context context, Intent intent) {
        WXLoginChannelAdapter adapter = this.mWXLoginAdapter;
        // This does nothing unless a fast login has already created the adapter and its SDK
        // helper, and it also does nothing if the API is unavailable.
        if (adapter != null) {
            WXSdkHelper sdkHelper = adapter.sdkHelper;
            if (sdkHelper != null) {
                QQAccountInfoFactory.logInfo("WXFastLogin", "handleIntent intent:" + intent);
                IWXAPI api = WXSdkHelper.getApi(context);
                if (api != null) {
                    // The flag is set before the intent is handled, so WXFastEntryActivity's
                    // polling sees it and finishes without cancelling.
                    AppCacheHolder.putString("key_wx_fast_login_flag_str", "1");
                    api.handleIntent(intent, sdkHelper);
                }
            }
        }

    }

    @Override
    public VBLoginAccountInfo onCreateAccount(Bundle tokenData, VBLoginAccountInfo baseInfo) {
        if (baseInfo == null) {
            return null;
        } else {
            // This relies on the factory for type 1 copying into a VBLoginWXAccountInfo; any other
            // class would make the cast fail.
            VBLoginWXAccountInfo accountInfo = (VBLoginWXAccountInfo)AccountInfoFactory.forType(1).copyAccountInfo(baseInfo);
            accountInfo.setWXCode(this.unParcelTokenData(tokenData));
            accountInfo.setAppId(((IVBWXLoginConfig)this.mConfig).getAppID());
            return accountInfo;
        }
    }

    @Override
    public ArrayList<CurLoginToken> onGetAccountToken(VBLoginAccountInfo accountInfo) {
        return LoginTokenBuilder.buildWxTokens(accountInfo);
    }

    @Override
    public ArrayList<CurLoginToken> onGetLoginToken(Bundle tokenData) {
        String wxCode = this.unParcelTokenData(tokenData);
        ArrayList<CurLoginToken> tokens = new ArrayList<>();
        // An empty code yields an empty list, not null.
        if (TextUtils.isEmpty(wxCode)) {
            return tokens;
        } else {
            tokens.add((new CurLoginToken.Builder()).token_appid(((IVBWXLoginConfig)this.mConfig).getAppID()).token_key_type(TokenKeyType.TOKEN_KEY_TYPE_WX_CODE).token_code(wxCode).build());
            return tokens;
        }
    }

    @Override
    public void onGetTicketFinish(int requestId, int errorCode, String errorMsg, String ticket, long ticketExpireTime) {
        // Ticket replies for any request other than the latest are ignored, so a late reply cannot
        // restart an abandoned QR flow.
        if (this.mRequestId == requestId) {
            this.mTicketExpireTime = ticketExpireTime;
            // Setting the login id equal to the request id marks this QR flow as current for the
            // later channel callbacks, a ticket error's included.
            this.mLoginId = (long)this.mRequestId;
            // A failed ticket request is reported as a channel-1 login finish carrying the
            // server's code and message.
            if (errorCode == 0) {
                WXLoginChannelAdapter adapter = this.mWXLoginAdapter;
                Objects.requireNonNull(adapter);
                QQAccountInfoFactory.logInfo("WXLoginChannelAdapter", "loginQrCode, hasTicket:" + !TextUtils.isEmpty(ticket));
                // The QR login object is created once and reused, with the adapter as its
                // callback.
                if (adapter.qrCodeLogin == null) {
                    adapter.qrCodeLogin = new WXQRCodeLogin(adapter.config.getAppID(), adapter.config.getScope());
                    adapter.qrCodeLogin.callback = adapter;
                }
                WXQRCodeLogin qrCodeLogin = adapter.qrCodeLogin;
                WXQRCodeLogin.Callback callback = qrCodeLogin.callback;
                if (callback != null) {
                    String errorLog;
                    if (TextUtils.isEmpty(ticket)) {
                        ((WXLoginChannelAdapter)callback).onQRCodeLoginFinish(20, "ticket is null", null);
                        errorLog = " ticket is null";
                    } else {
                        // The same millisecond string serves as both noncestr and timestamp in the
                        // signature and in the auth call.
                        String timestamp = "" + System.currentTimeMillis();
                        // Parameters are in alphabetical key order, e.g.
                        // "appid=A&noncestr=T&sdk_ticket=K&timestamp=T".
                        StringBuilder builder = new StringBuilder();
                        builder.append("appid=");
                        builder.append(qrCodeLogin.appId);
                        builder.append("&noncestr=");
                        builder.append(timestamp);
                        builder.append("&sdk_ticket=");
                        builder.append(ticket);
                        builder.append("&timestamp=");
                        builder.append(timestamp);
                        String signSource = builder.toString();
                        QQAccountInfoFactory.logInfo("WXQRCodeLogin", "formatSign");
                        // The auth signature is the lowercase hex SHA1 of the parameter string.
                        String signature;
                        try {
                            MessageDigest digest = MessageDigest.getInstance("SHA1");
                            digest.update(signSource.getBytes(Charset.forName("UTF-8")));
                            byte[] digestBytes = digest.digest();
                            int length = digestBytes.length;
                            StringBuffer buffer = new StringBuffer(length * 2);
                            for (int index = 0; index < length; index++) {
                                byte value = digestBytes[index];
                                char[] hexDigits = WXQRCodeLogin.HEX_DIGITS;
                                // Masking before the shift keeps negative bytes in range. For
                                // example, byte -89 (0xA7) gives index 10 for the high digit and 7
                                // for the low one.
                                char high = hexDigits[(value & 0xf0) >> 4];
                                char low = hexDigits[value & 0xf];
                                buffer.append(high);
                                buffer.append(low);
                            }
                            signature = buffer.toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If hashing fails, auth still runs, with a null signature.
                            signature = null;
                        }
                        if (qrCodeLogin.diffDevOAuth == null) {
                            qrCodeLogin.diffDevOAuth = DiffDevOAuthFactory.getDiffDevOAuth();
                        }
                        IDiffDevOAuth oAuth = qrCodeLogin.diffDevOAuth;
                        WXLoginChannelAdapter channelAdapter = (WXLoginChannelAdapter)callback;
                        if (oAuth != null) {
                            WXLoginChannelAdapter.Listener listener = channelAdapter.listener;
                            if (listener != null) {
                                listener.onWXChannelLoginStart(1);
                            }
                            // Any previous OAuth session is stopped before a new one starts on the
                            // same object.
                            oAuth.stopAuth();
                            // qrCodeLogin itself receives the OAuth callbacks.
                            boolean authStarted = oAuth.auth(qrCodeLogin.appId, qrCodeLogin.scope, timestamp, timestamp, signature, qrCodeLogin);
                            QQAccountInfoFactory.logInfo("WXQRCodeLogin", " auth result:" + authStarted);
                            // A refused start stops the session again and reports error 6 through
                            // the adapter.
                            if (!authStarted) {
                                if (qrCodeLogin.diffDevOAuth == null) {
                                    qrCodeLogin.diffDevOAuth = DiffDevOAuthFactory.getDiffDevOAuth();
                                }
                                qrCodeLogin.diffDevOAuth.stopAuth();
                                channelAdapter.onQRCodeLoginFinish(6, "wx auth error", null);
                            }
                            // Returning here skips the error log, which is meant only for the
                            // failure branches.
                            return;
                        }
                        channelAdapter.onQRCodeLoginFinish(20, "wx auth is null", null);
                        errorLog = " auth is null";
                    }
                    QQAccountInfoFactory.logError("WXQRCodeLogin", errorLog);
                }
            } else {
                // Sent through the same finish path as channel results, so the login-id check
                // applies. It passes because mLoginId was just set.
                this.onWXChannelLoginFinish(1, errorCode, errorMsg, (String)null);
            }
        }

    }

    @Override
    public void onPrepareToken(Context context, boolean isQrCode, int requestId) {
        // The adapter is created once, with this handler as its listener, and both flows share it.
        if (this.mWXLoginAdapter == null) {
            this.mWXLoginAdapter = new WXLoginChannelAdapter((IVBWXLoginConfig)this.mConfig);
            this.mWXLoginAdapter.listener = this;
        }

        if (isQrCode) {
            if (this.mTicketModel == null) {
                this.mTicketModel = new WXTicketModel(this);
            }

            WXTicketModel ticketModel = this.mTicketModel;
            String appId = ((IVBWXLoginConfig)this.mConfig).getAppID();
            Objects.requireNonNull(ticketModel);
            QQAccountInfoFactory.logInfo("GetWXTicketModel", "requestTicket");
            // Only mRequestId changes here. mLoginId keeps its old value until the ticket arrives,
            // so channel callbacks in between are dropped.
            this.mRequestId = AppCacheHolder.send((new GetTicketRequest.Builder()).appId(appId).user_type(UserType.USER_TYPE_WECHAT).build(), ticketModel.ticketCallback);
        } else {
            this.mRequestId = requestId;
            // The fast flow becomes current at once, because both ids take the caller's requestId.
            this.mLoginId = (long)requestId;
            WXLoginChannelAdapter adapter = this.mWXLoginAdapter;
            Objects.requireNonNull(adapter);
            QQAccountInfoFactory.logInfo("WXLoginChannelAdapter", "wx WXFastLogin");
            if (adapter.sdkHelper == null) {
                IVBWXLoginConfig config = adapter.config;
                if (config != null) {
                    adapter.sdkHelper = new WXSdkHelper(config.getAppID(), adapter.config.getScope());
                    // The static currentListener is set to this adapter, so WXFastEntryActivity
                    // can notify it when the request is sent.
                    WXSdkHelper.currentListener = adapter;
                }
            }
            if (adapter.sdkHelper != null) {
                QQAccountInfoFactory.logInfo("WXFastLogin", "doLogin");
                String errorMsg;
                if (context != null) {
                    // Reads the static app id that the helper's constructor is expected to set. An
                    // empty value ends the attempt with error 1.
                    if (TextUtils.isEmpty(WXSdkHelper.appId)) {
                        WXSdkHelper.notifyError(1, "app id is null", null);
                        return;
                    }
                    if (WXSdkHelper.getApi(context) != null) {
                        if (WXSdkHelper.getApi(context).isWXAppInstalled()) {
                            Intent intent = new Intent(context, WXFastEntryActivity.class);
                            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK (268435456) to
                            // start an activity.
                            if (!(context instanceof Activity)) {
                                intent.addFlags(268435456);
                            }
                            context.startActivity(intent);
                            return;
                        }
                        // When WeChat is not installed, the attempt fails with error 19 and no
                        // activity is launched.
                        WXSdkHelper.notifyError(19, "weixin app not install", null);
                        return;
                    }
                    errorMsg = "can not get wxapi";
                } else {
                    errorMsg = "host context is null";
                }
                // A null context and an unavailable API both end with error 20, differing only in
                // the message.
                WXSdkHelper.notifyError(20, errorMsg, null);
            }
        }

    }

    @Override
    public void onWXChannelGetQRCode(String qrCode, byte[] imageData) {
        // QR codes from a flow that is no longer current are dropped.
        if (this.mLoginId != (long)this.mRequestId) {
            return;
        }

        this.onRequestTokenGetQRCode(qrCode, imageData, this.mTicketExpireTime);
    }

    @Override
    public void onWXChannelLoginCancel(int channelType) {
        // Cancellation is forwarded without the login-id check, unlike the QR, scan and finish
        // callbacks.
        this.onRequestTokenCancel(channelType);
    }

    @Override
    public void onWXChannelLoginFinish(int channelType, int errorCode, String errorMsg, String wxCode) {
        QQAccountInfoFactory.logInfo("WXLoginRequestHandler", "onWXChannelLoginFinish code:" + errorCode + " msg:" + errorMsg + " hasWxcode:" + !TextUtils.isEmpty(wxCode));
        if (this.mLoginId != (long)this.mRequestId) {
            StringBuilder builder = new StringBuilder();
            builder.append("onWXChannelLoginFinish, requestId not match:");
            builder.append(this.mLoginId);
            builder.append(" - ");
            builder.append(this.mRequestId);
            QQAccountInfoFactory.logInfo("WXLoginRequestHandler", builder.toString());
        } else {
            // The code is wrapped for onRequestTokenFinish. An empty code arrives there as a null
            // Bundle.
            this.onRequestTokenFinish(channelType, errorCode, errorMsg, parcelTokenData(wxCode));
        }
    }

    @Override
    public void onWXChannelLoginStart(int channelType) {
        // Start notifications pass through without the login-id check.
        this.onRequestTokenStart(channelType);
    }

    @Override
    public void onWXChannelQRCodeScanned() {
        // Scans from a flow that is no longer current are only logged.
        if (this.mLoginId != (long)this.mRequestId) {
            StringBuilder builder = new StringBuilder();
            builder.append("onWXChannelQRCodeScanned, requestId not match:");
            builder.append(this.mLoginId);
            builder.append(" - ");
            builder.append(this.mRequestId);
            QQAccountInfoFactory.logInfo("WXLoginRequestHandler", builder.toString());
        } else {
            this.onRequestTokenQRCodeScanned();
        }
    }
}
