/*
 * Supplies version facts: platform ID from a weakly held VersionInfoCallback or a static default,
 * OS info from Build, and version code, version name, app ID and channel ID read from the
 * LoggerHolder key-value store. The constructor registers a JsEntity under the channel-ID key that
 * passes an Integer result to every weakly held ChannelIdListener.
 */
package app.platforminfo;

import android.os.Build;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import app.platforminfo.callback.ChannelIdListener;
import app.platforminfo.callback.VersionInfoCallback;
import view.Logger2;
import app.upload2.LoggerHolder;
import jsbridge.result.JsEntity;

public class VersionInfoImpl implements VersionInfo {
    /**
     * Static, so every instance returns the same fallback when no callback is reachable.
     */
    public static volatile int defaultPlatformId = 0;
    public final Set<ChannelIdListener> listeners;
    public JsEntity channelIdObserver;
    public WeakReference<VersionInfoCallback> platformIdCallback;

    public VersionInfoImpl() {
        // A WeakHashMap backing lets listeners that nothing else references drop out without being
        // removed.
        this.listeners = Collections.newSetFromMap(Collections.synchronizedMap(new WeakHashMap<ChannelIdListener, Boolean>()));
        this.platformIdCallback = null;
        this.channelIdObserver = new JsEntity("vb_platformInfo_channel_id") {
            @Override
            public void complete() {
                // Null or non-Integer results are ignored.
                if (result == null) return;
                if (!(result instanceof Integer)) return;
                int intValue = (Integer) result;
                for (ChannelIdListener listener : VersionInfoImpl.this.listeners) {
                    listener.onChannelIdChanged(intValue);
                }
            }
        };
        LoggerHolder.registerListener(channelIdObserver);
    }

    /**
     * Not cached: each call asks the callback again and logs when it uses the default.
     */
    public int getPlatformId() {
        WeakReference<VersionInfoCallback> deviceInfoCallback = this.platformIdCallback;
        VersionInfoCallback deviceInfoCallBack = null;
        if (deviceInfoCallback != null) {
            deviceInfoCallBack = deviceInfoCallback.get();
        }
        if (deviceInfoCallBack != null) {
            return deviceInfoCallBack.getPlatformId();
        }
        Logger2.logInfoRemote("PlatformInfo_Version", "getPlatformId() versionInfoCallBack is null return default " + defaultPlatformId);
        return defaultPlatformId;
    }

    public String getOsInfo() {
        // Comma-joined model, SDK level and release string, for example "ModelX,33,13".
        return Build.MODEL + "," + ((int) Build.VERSION.SDK_INT) + "," + Build.VERSION.RELEASE;
    }

    @Override
    public String toString() {
        // A missing channel ID shows as -1; other missing numbers show as 0 and the version name
        // as "".
        return "VersionCode=" + LoggerHolder.getInt("vb_platformInfo_version_code", 0) + "\n VersionName=" + LoggerHolder.getString("vb_platformInfo_version_name", "") + "\n PlatformVersion=" + getOsInfo() + "\n AppId=" + LoggerHolder.getInt("vb_platformInfo_app_id", 0) + "\n PlatformId=" + getPlatformId() + "\n ChannelId=" + LoggerHolder.getInt("vb_platformInfo_channel_id", -1);
    }
}
