/*
 * Answers the WeChat login SDK's config queries by reading the shared HostConfig on every call, so
 * later field changes apply.
 */
package config;

import com.tencent.qqlive.modules.vb.loginservice.IVBWXLoginConfig;

/**
 * The WeChat login settings of the host config.
 */
public class WXConfig implements IVBWXLoginConfig {
    public final HostConfig host;

    public WXConfig(HostConfig host) {
        this.host = host;
    }

    @Override
    public String getAppID() {
        return host.wxAppId;
    }

    @Override
    public String getScope() {
        return host.wxScope;
    }
}
