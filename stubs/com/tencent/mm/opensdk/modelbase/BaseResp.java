package com.tencent.mm.opensdk.modelbase;

/**
 * Stands in for the WeChat OpenSDK's response base class: the result code and message of a request.
 */
public abstract class BaseResp {
    /**
     * Unlike the SDK, ERR_SENT_FAILED (-3) and ERR_UNSUPPORT (-5) are not defined here.
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;

    public abstract int getType();
}
