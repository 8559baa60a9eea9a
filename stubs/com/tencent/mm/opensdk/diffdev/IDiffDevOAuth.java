package com.tencent.mm.opensdk.diffdev;

/**
 * Stands in for the WeChat OpenSDK's QR-code (other device) sign-in.
 */
public interface IDiffDevOAuth {
    boolean auth(String appId, String scope, String nonceStr, String timeStamp, String signature, OAuthListener listener);

    boolean stopAuth();
}
