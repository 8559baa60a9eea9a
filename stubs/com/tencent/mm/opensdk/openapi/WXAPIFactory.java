package com.tencent.mm.opensdk.openapi;

import android.content.Context;

/**
 * Stands in for the WeChat OpenSDK's API factory: hands out the WeChat stand-in.
 */
public final class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXApiStandIn(context, appId);
    }

    /**
     * checkSignature is ignored here, while the SDK uses it to decide whether to verify WeChat's
     * signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApiStandIn(context, appId);
    }
}
