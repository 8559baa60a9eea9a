/*
 * Adapts the QQ open-platform login to the generic login request flow for login type 0.
 * onPrepareToken launches QQFastEntryActivity. The manager's channel callbacks are forwarded to
 * the base class's token start, cancel and finish hooks, and the resulting account travels as a
 * Bundle built by parcelTokenData. That Bundle is later turned back into a QQUserAccount to build
 * either the stored account record or the list of login tokens.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.spp_rpc.bazel.CurLoginToken;
import com.tencent.spp_rpc.bazel.TokenKeyType;

import java.util.ArrayList;

class QQLoginRequestHandler extends LoginRequestHandler<IVBQQLoginConfig> implements QQOpenLoginManager.ChannelLoginListener {
    /**
     * Bundle keys shared by parcelTokenData and unParcelTokenData; both must use the same key for
     * each field, or values come back null or zero.
     */
    private static final String TOKEN_KEY_ACCESS_TOKEN = "access_token";
    private static final String TOKEN_KEY_AUTH_CODE = "auth_code";
    private static final String TOKEN_KEY_EXPIRE_IN = "expire_in";
    private static final String TOKEN_KEY_OPENID = "open_id";
    private QQOpenLoginManager mQQLoginAdapter;

    public QQLoginRequestHandler(@NonNull Context context, @NonNull IVBQQLoginConfig config) {
        super(0, context, config);
    }

    /**
     * Returns an empty list, never null, when the account or the config is missing.
     */
    private ArrayList<CurLoginToken> getLoginToken(QQUserAccount qqUserAccount) {
        ArrayList<CurLoginToken> tokens = new ArrayList<>();

        if (qqUserAccount != null && mConfig != null) {
            // The access-token entry needs both an open id and an access token; if either is
            // missing, only this entry is skipped.
            if (!TextUtils.isEmpty(qqUserAccount.openId) && !TextUtils.isEmpty(qqUserAccount.accessToken)) {
                tokens.add(new CurLoginToken.Builder()
                        .token_appid(String.valueOf(this.mConfig.getAppID()))
                        .token_key_type(TokenKeyType.TOKEN_KEY_TYPE_QQ_HULIAN)
                        .tokenid(qqUserAccount.openId).token_value(qqUserAccount.accessToken)
                        .build());
            }
            // The refresh token is added as a code-type token independently, so an account with
            // only a refresh token yields one entry and an account with all three values yields
            // two.
            if (!TextUtils.isEmpty(qqUserAccount.refreshToken)) {
                tokens.add(new CurLoginToken.Builder()
                        .token_appid(String.valueOf(this.mConfig.getAppID()))
                        .token_key_type(TokenKeyType.TOKEN_KEY_TYPE_QQ_CODE)
                        .tokenid(qqUserAccount.openId).token_code(qqUserAccount.refreshToken)
                        .build());
            }
        }
        return tokens;
    }

    public static Bundle parcelTokenData(QQUserAccount qqUserAccount) {
        if (qqUserAccount == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString(TOKEN_KEY_ACCESS_TOKEN, qqUserAccount.accessToken);
        // The refresh token is stored under the auth_code key, and unParcelTokenData reads that
        // key back into the refresh token, so the two stay a matched pair.
        bundle.putString(TOKEN_KEY_AUTH_CODE, qqUserAccount.refreshToken);
        bundle.putLong(TOKEN_KEY_EXPIRE_IN, qqUserAccount.expiresIn);
        bundle.putString(TOKEN_KEY_OPENID, qqUserAccount.openId);
        return bundle;
    }

    @Override // com.tencent.qqlive.modules.vb.loginservice.LoginRequestHandler
    public VBLoginAccountInfo onCreateAccount(Bundle tokenBundle, VBLoginAccountInfo userInfo) {
        if (userInfo == null) {
            return null;
        }
        // Type 0 matches the type passed to the base constructor, and the cast assumes the
        // factory's copy for that type is a VBLoginQQAccountInfo.
        VBLoginQQAccountInfo qqAccountInfo = (VBLoginQQAccountInfo) AccountInfoFactory.forType(0).copyAccountInfo(userInfo);
        QQUserAccount qqUserAccount = unParcelTokenData(tokenBundle);
        // With no token bundle, the copy keeps its own token fields and only the app id is set.
        if (qqUserAccount != null) {
            qqAccountInfo.setQQAccessToken(qqUserAccount.accessToken);
            qqAccountInfo.setQQOpenId(qqUserAccount.openId);
            qqAccountInfo.setQQExpireTime(qqUserAccount.expiresIn);
            qqAccountInfo.setQQAuthCode(qqUserAccount.refreshToken);
        }
        qqAccountInfo.setAppId(String.valueOf(this.mConfig.getAppID()));
        return qqAccountInfo;
    }

    @Override // com.tencent.qqlive.modules.vb.loginservice.LoginRequestHandler
    public void onPrepareToken(Context context, boolean useQrCode, int loginMode) {
        // The manager is created once per handler from the application context and reused on later
        // logins.
        if (this.mQQLoginAdapter == null) {
            QQOpenLoginManager qQOpenLoginManager = new QQOpenLoginManager(context.getApplicationContext(), this.mConfig);
            this.mQQLoginAdapter = qQOpenLoginManager;
            qQOpenLoginManager.listener = this;
        }
        QQOpenLoginSession session = QQOpenLoginSession.getInstance();
        QQAccountInfoFactory.logDebug("QQOpenLogin", "login, userQrCode:" + useQrCode);
        // Without an SDK instance, the failure goes straight to the session and no activity is
        // started.
        if (session.mOpenSDK == null) {
            session.notifyFailure(20, "tencent is null");
        } else {
            Intent intent = new Intent(context, QQFastEntryActivity.class);
            intent.putExtra("key_handler_qrcode_login", useQrCode);
            // Starting an activity from a non-Activity context needs the new-task flag, or the
            // platform rejects the start.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    private static QQUserAccount unParcelTokenData(Bundle tokenBundle) {
        if (tokenBundle == null) {
            return null;
        }
        // A missing key reads back as null for the strings and 0 for the expiry.
        return new QQUserAccount(tokenBundle.getString(TOKEN_KEY_ACCESS_TOKEN), tokenBundle.getString(TOKEN_KEY_AUTH_CODE), tokenBundle.getString(TOKEN_KEY_OPENID), tokenBundle.getLong(TOKEN_KEY_EXPIRE_IN));
    }

    @Override // com.tencent.qqlive.modules.vb.loginservice.LoginRequestHandler
    public ArrayList<CurLoginToken> onGetAccountToken(VBLoginAccountInfo userInfo) {
        return LoginTokenBuilder.buildQqTokens(userInfo);
    }

    @Override // com.tencent.qqlive.modules.vb.loginservice.LoginRequestHandler
    public ArrayList<CurLoginToken> onGetLoginToken(Bundle data) {
        return getLoginToken(unParcelTokenData(data));
    }

    @Override // com.tencent.qqlive.modules.vb.loginservice.QQOpenLoginManager.ChannelLoginListener
    public void onQQChannelLoginCancel(int flag) {
        onRequestTokenCancel(flag);
    }

    @Override // com.tencent.qqlive.modules.vb.loginservice.QQOpenLoginManager.ChannelLoginListener
    public void onQQChannelLoginFinish(int retCode, String errMsg, int flag, QQUserAccount qqAccount) {
        // The channel's flag is passed through unchanged, and a null account gives a null bundle.
        onRequestTokenFinish(flag, retCode, errMsg, parcelTokenData(qqAccount));
    }

    @Override // com.tencent.qqlive.modules.vb.loginservice.QQOpenLoginManager.ChannelLoginListener
    public void onQQChannelLoginStart(int flag) {
        onRequestTokenStart(flag);
    }
}
