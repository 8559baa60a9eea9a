package config;

import com.tencent.qqlive.modules.vb.loginservice.LoginMarker;

/**
 * The login module's host config, which the app sets at start: the QQ and WeChat app ids (the
 * placeholders the app is built with) and the scopes asked for.
 */
public class HostConfig implements LoginMarker {
    public String qqAppId = "YOUR_QQ_APP_ID";
    public String qqScope = "all";
    public boolean qqServerSide = false;
    public String wxAppId = "YOUR_WX_APP_ID";
    public String wxScope = "snsapi_userinfo";

    @Override
    public String toString() {
        // The scopes and the server-side flag are left out.
        return "HostConfig{qq=" + qqAppId + " wx=" + wxAppId + "}";
    }
}
