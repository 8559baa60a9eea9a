package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Stands in for the WeChat OpenSDK's sign-in request and its answer (the authorization code).
 */
public final class SendAuth {
    public static final int COMMAND_SENDAUTH = 1;

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return COMMAND_SENDAUTH;
        }
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;

        @Override
        public int getType() {
            return COMMAND_SENDAUTH;
        }
    }
}
