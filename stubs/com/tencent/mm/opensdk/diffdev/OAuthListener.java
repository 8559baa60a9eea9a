package com.tencent.mm.opensdk.diffdev;

/**
 * Stands in for the WeChat OpenSDK's QR-code sign-in listener.
 */
public interface OAuthListener {
    void onAuthGotQrcode(String qrcodeImgPath, byte[] imgBuf);

    void onQrcodeScanned();

    void onAuthFinish(OAuthErrCode errCode, String authCode);
}
