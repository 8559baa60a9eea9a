/*
 * Turns a VBLoginAccountInfo into the list of CurLoginToken records for a QQ or WX account, and
 * also checks login state and marshals a Parcelable to bytes. Both builders return an empty list
 * unless WXAccountFactory.host is set and the account is non-null. Both add a video server token
 * only when one exists and isWxEnabled is true.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.spp_rpc.bazel.CurLoginToken;
import com.tencent.spp_rpc.bazel.TokenKeyType;

import java.util.ArrayList;

/**
 * 负责构建跟中台登录相关的 token
 */
public class LoginTokenBuilder {

    /**
     * App id stamped on every token from buildQqTokens.
     */
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    /**
     * App id stamped on every token from buildWxTokens.
     */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * A null account counts as logged out.
     */
    public static boolean isLoggedIn(VBLoginAccountInfo accountInfo) {
        return accountInfo != null && accountInfo.isLogin();
    }

    /**
     * Returns an empty list when WXAccountFactory.host or accountInfo is null. Otherwise it adds up to
     * three tokens, in this order: VUID, QQ platform token, video server token.
     */
    public static ArrayList<CurLoginToken> buildQqTokens(VBLoginAccountInfo accountInfo) {
        ArrayList<CurLoginToken> tokens = new ArrayList<>();
        if (WXAccountFactory.host != null && accountInfo != null) {
            // vuid
            if (accountInfo.getVideoUserId() != 0) {
                // Added only for a nonzero video user id; it carries the open id as tokenid plus
                // the refresh token.
                tokens.add(new CurLoginToken.Builder()
                        .token_appid(QQ_APP_ID)
                        .token_key_type(TokenKeyType.TOKEN_KEY_TYPE_VUID)
                        .token_uin(accountInfo.getVideoUserId())
                        .tokenid(accountInfo.getOpenId())
                        .token_value(accountInfo.getVideoSessionKey())
                        .refresh_value(accountInfo.getRefreshToken())
                        .token_code(null)
                        .build());
            }

            // TextUtils.isEmpty treats null and "" alike, so both open id and access token must be
            // non-empty. For example, user id 0, both strings set and no server token gives a
            // one-element list holding just this token.
            if (!TextUtils.isEmpty(accountInfo.getOpenId()) && !TextUtils.isEmpty(accountInfo.getAccessToken())) {
                //qq接口对接
                tokens.add(new CurLoginToken.Builder()
                        .token_appid(QQ_APP_ID)
                        .token_key_type(TokenKeyType.TOKEN_KEY_TYPE_QQ_HULIAN)
                        .tokenid(accountInfo.getOpenId())
                        .token_value(accountInfo.getAccessToken())
                        .refresh_value(accountInfo.getRefreshToken())
                        .build());
            }

            // VideoServerToken
            if (!TextUtils.isEmpty(accountInfo.getVUServerToken()) && WXAccountFactory.isWxEnabled()) {
                // Even for QQ accounts, this token depends on WXAccountFactory.isWxEnabled.
                tokens.add(new CurLoginToken.Builder()
                        .token_appid(QQ_APP_ID)
                        .token_key_type(TokenKeyType.TOKEN_KEY_TYPE_VIDEO_SERVER_TOKEN)
                        .token_uin(accountInfo.getVUServerUserId())
                        .tokenid(accountInfo.getOpenId())
                        .token_value(accountInfo.getVUServerToken())
                        .token_code(null)
                        .build());
            }
        }
        return tokens;
    }

    /**
     * Unlike the QQ builder, the VUID and WX tokens are added unconditionally, even with user id 0
     * or empty strings. The list therefore holds two entries, or three with a server token.
     */
    public static ArrayList<CurLoginToken> buildWxTokens(VBLoginAccountInfo accountInfo) {
        ArrayList<CurLoginToken> tokens = new ArrayList<>();
        if (WXAccountFactory.host != null && accountInfo != null) {
            // vuid
            tokens.add(new CurLoginToken.Builder()
                    .token_appid(WX_APP_ID)
                    .token_key_type(TokenKeyType.TOKEN_KEY_TYPE_VUID)
                    .token_uin(accountInfo.getVideoUserId())
                    .token_value(accountInfo.getVideoSessionKey())
                    .build());

            //Wx接口对接
            tokens.add(new CurLoginToken.Builder()
                    .token_appid(WX_APP_ID)
                    .token_key_type(TokenKeyType.TOKEN_KEY_TYPE_WX_TOKEN)
                    .tokenid(accountInfo.getOpenId())
                    .token_value(accountInfo.getAccessToken())
                    .refresh_value(accountInfo.getRefreshToken())
                    .build());

            // VideoServerToken
            if (!TextUtils.isEmpty(accountInfo.getVUServerToken()) && WXAccountFactory.isWxEnabled()) {
                tokens.add(new CurLoginToken.Builder()
                        .token_appid(WX_APP_ID)
                        .token_key_type(TokenKeyType.TOKEN_KEY_TYPE_VIDEO_SERVER_TOKEN)
                        .token_uin(accountInfo.getVUServerUserId())
                        .tokenid(accountInfo.getOpenId())
                        .token_value(accountInfo.getVUServerToken())
                        .token_code(null)
                        .build());
            }
        }
        return tokens;
    }


    /**
     * Returns null for null input. Otherwise it writes the object with flags 0 into a pooled
     * Parcel and returns the marshalled bytes; the Parcel is recycled once the bytes are copied
     * out.
     */
    public static byte[] marshallParcelable(Parcelable p) {
        if (p == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        p.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }
}
