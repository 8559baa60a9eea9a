package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Stands in for the WeChat OpenSDK's business-view request (opens a WeChat business page with the
 * app's JSON) and its answer.
 */
public final class WXOpenBusinessView {
    public static final int COMMAND_OPEN_BUSINESS_VIEW = 26;

    public static class Req extends BaseReq {
        public String businessType;
        public String extInfo;

        @Override
        public int getType() {
            return COMMAND_OPEN_BUSINESS_VIEW;
        }
    }

    public static class Resp extends BaseResp {
        public String businessType;

        @Override
        public int getType() {
            return COMMAND_OPEN_BUSINESS_VIEW;
        }
    }
}
