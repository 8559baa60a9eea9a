/*
 * Holds SDK settings in public mutable fields. The three checked getters throw an
 * UninitializedPropertyAccessException naming the field while it is still null; extraInfo and
 * deviceInfoAdapter have no getter and are read directly without any check.
 */
package com.tencent.tddiag;

import kotlin.jvm.internal.Intrinsics;
import com.tencent.tddiag.protocol.DeviceInfoAdapter;
import com.tencent.tddiag.protocol.LoggerAdapter;

public final class SdkConfig {

    public String appId;

    public String appKey;

    public LoggerAdapter loggerAdapter;

    /**
     * Optional, because no getter guards it, so it may stay null.
     */
    public String extraInfo;

    public DeviceInfoAdapter deviceInfoAdapter;

    /**
     * Callers must assign appId first; on a fresh SdkConfig this throws with the message naming
     * appId.
     */
    public final String getAppId() {
        String appId = this.appId;
        if (appId == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appId");
            throw null;
        }
        return appId;
    }

    public final String getAppKey() {
        String appKey = this.appKey;
        if (appKey == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appKey");
            throw null;
        }
        return appKey;
    }

    public final LoggerAdapter getLoggerAdapter() {
        LoggerAdapter loggerAdapter = this.loggerAdapter;
        if (loggerAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loggerAdapter");
            throw null;
        }
        return loggerAdapter;
    }

}
