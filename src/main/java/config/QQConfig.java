/*
 * Answers the QQ login SDK's config queries by reading the shared HostConfig on every call, so
 * field changes made later show up in later answers.
 */
package config;

import com.tencent.qqlive.modules.vb.loginservice.IVBQQLoginConfig;

/**
 * The QQ login settings of the host config.
 */
public class QQConfig implements IVBQQLoginConfig {
    public final HostConfig host;

    public QQConfig(HostConfig host) {
        this.host = host;
    }

    @Override
    public String getAuthorities() {
        // No authorities are supplied; the SDK receives null.
        return null;
    }

    @Override
    public String getScope() {
        return host.qqScope;
    }

    @Override
    public String getAppID() {
        return host.qqAppId;
    }

    @Override
    public boolean isServerSide() {
        return host.qqServerSide;
    }
}
