/*
 * Supplies app and platform details to the PB module. Platform version and id come from the
 * wrapped version info, which must be a VersionInfoImpl. Channel id, version name, version code
 * and app id are read from LoggerHolder by fixed keys, falling back to -1, empty text, 0 and 0.
 */
package app.bridge;

import com.tencent.qqlive.modules.vb.pb.impl.AppInfoProvider;

import app.platforminfo.VersionInfo;
import app.upload2.LoggerHolder;
import app.platforminfo.VersionInfoImpl;

import java.util.Objects;

public final class PlatformInfoAdapter implements AppInfoProvider {
    public final VersionInfo versionInfo;
    public PlatformInfoAdapter(VersionInfo info) {
        versionInfo = info;
    }
    @Override
    public String getPlatformVersion() {
        // The cast throws ClassCastException for any other VersionInfo implementation.
        return ((VersionInfoImpl) versionInfo).getOsInfo();
    }

    @Override
    public int getPlatformId() {
        return ((VersionInfoImpl) versionInfo).getPlatformId();
    }

    @Override
    public int getChannelId() {
        String key = "vb_platformInfo_channel_id";
        // The null check only guards the version info; the value itself comes from LoggerHolder,
        // so a null version info throws NullPointerException before any lookup.
        Objects.requireNonNull((VersionInfoImpl) versionInfo);
        return LoggerHolder.getInt(key, -1);
    }

    @Override
    public String getAppVersionName() {
        String key = "vb_platformInfo_version_name";
        Objects.requireNonNull((VersionInfoImpl) versionInfo);
        return LoggerHolder.getString(key, "");
    }

    @Override
    public int getAppVersionCode() {
        String key = "vb_platformInfo_version_code";
        Objects.requireNonNull((VersionInfoImpl) versionInfo);
        // A stored value that is absent yields 0, which callers cannot tell from a real code of 0.
        return LoggerHolder.getInt(key, 0);
    }

    @Override
    public int getAppId() {
        String key = "vb_platformInfo_app_id";
        Objects.requireNonNull((VersionInfoImpl) versionInfo);
        return LoggerHolder.getInt(key, 0);
    }

}
