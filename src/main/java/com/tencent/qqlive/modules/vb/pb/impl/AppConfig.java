package com.tencent.qqlive.modules.vb.pb.impl;

import java.util.Map;

/**
 * User ids sent with a color (traced) request: the session id as guid and the logged channel's
 * user id as open id; no omgid is kept.
 */
public class AppConfig {
    public static final AppConfig instance = new AppConfig();

    public String getOmgid() {
        // There is no omgid: the result is always empty, never null.
        return "";
    }

    public String getGuid() {
        return PbConfigHolder.commonConfig.getSessionId();
    }

    public String getOpenId() {
        Map<String, String> loginInfo = PacketHeader.extras;
        // Null when the login extras are not set or have no channel user id.
        return loginInfo == null ? null : loginInfo.get("vb_wrapperloginservice_channeluserid");
    }
}
