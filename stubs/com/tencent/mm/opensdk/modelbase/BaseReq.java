package com.tencent.mm.opensdk.modelbase;

/**
 * Stands in for the WeChat OpenSDK's request base class (only what the app calls).
 */
public abstract class BaseReq {
    public String transaction;
    public String openId;

    public abstract int getType();
}
