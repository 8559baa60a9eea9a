/*
 * Bridges the WeChat OpenSDK's QR-code OAuthListener to the channel listener of
 * WXLoginChannelAdapter. Each callback finds the listener through callback, which is cast to
 * WXLoginChannelAdapter. The QR image and the scan are passed straight on. onAuthFinish maps the
 * SDK result: OK finishes with code 0 and the auth code, Cancel becomes a cancel of channel 1, and
 * anything else finishes with code 6 and the error in the message.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;

/**
 * WeChat QR-code login: the signed auth request's app id and scope, the SDK's QR-code sign-in, and
 * what it reports (the QR image, the scan, the code).
 */
public class WXQRCodeLogin implements OAuthListener {
    public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    public final String appId;
    public final String scope;
    public Callback callback;
    public IDiffDevOAuth diffDevOAuth;

    public interface Callback {
    }

    public WXQRCodeLogin(String appId, String scope) {
        this.appId = appId;
        this.scope = scope;
    }

    private WXLoginChannelAdapter.Listener listener() {
        // Requires callback to be a WXLoginChannelAdapter; any other Callback implementation makes
        // this cast throw. Returns null when either callback or its listener is unset.
        return callback == null ? null : ((WXLoginChannelAdapter) callback).listener;
    }

    @Override
    public void onAuthGotQrcode(String qrcodeImgPath, byte[] imgBuf) {
        QQAccountInfoFactory.logInfo("WXQRCodeLogin", "onAuthGotQrcode");
        WXLoginChannelAdapter.Listener listener = listener();
        if (listener != null) {
            listener.onWXChannelGetQRCode(qrcodeImgPath, imgBuf);
        }
    }

    @Override
    public void onQrcodeScanned() {
        WXLoginChannelAdapter.Listener listener = listener();
        if (listener != null) {
            listener.onWXChannelQRCodeScanned();
        }
    }

    @Override
    public void onAuthFinish(OAuthErrCode errCode, String authCode) {
        QQAccountInfoFactory.logInfo("WXQRCodeLogin", "onAuthFinish:" + errCode);
        // Without a callback the result is only logged.
        if (callback == null) {
            return;
        }
        if (errCode == OAuthErrCode.WechatAuth_Err_OK) {
            ((WXLoginChannelAdapter) callback).onQRCodeLoginFinish(0, "", authCode);
        } else if (errCode == OAuthErrCode.WechatAuth_Err_Cancel) {
            WXLoginChannelAdapter.Listener listener = listener();
            if (listener != null) {
                // Channel type 1 is the QR-code channel.
                listener.onWXChannelLoginCancel(1);
            }
        } else {
            ((WXLoginChannelAdapter) callback).onQRCodeLoginFinish(6, "wx auth error:" + errCode, null);
        }
    }
}
