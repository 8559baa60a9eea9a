package com.tencent.mm.opensdk.diffdev;

/**
 * Stands in for the WeChat OpenSDK's QR-code sign-in results.
 */
public enum OAuthErrCode {
    WechatAuth_Err_OK,
    WechatAuth_Err_NormalErr,
    WechatAuth_Err_Timeout,
    WechatAuth_Err_Cancel
}
