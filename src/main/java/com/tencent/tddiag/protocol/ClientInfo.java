/*
 * Describes the client device and app in JSON sent to the server; SerializedName maps the fields
 * to snake_case keys, such as bundle_id for the package name. Both constructors fix the platform
 * at 1 and the SDK version at 0.4.2.
 */
package com.tencent.tddiag.protocol;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.annotations.SerializedName;

public final class ClientInfo {

    @PlatformType public int platform;
    @SerializedName("sdk_version") public String sdkVersion;
    public String guid;
    @SerializedName("app_version") public String appVersion;
    @SerializedName("os_version") public String osVersion;
    @SerializedName("bundle_id") public String packageName;
    public String brand;
    public String model;
    @SerializedName("app_instance_id") public String appInstanceId;

    /**
     * Leaves the device fields null; Gson can use this constructor when deserializing.
     */
    public ClientInfo() {
        this.platform = 1;
        this.sdkVersion = "0.4.2";
        this.guid = null;
    }

    public ClientInfo(Context context, String guid, String appInstanceId, DeviceInfoAdapter deviceInfoAdapter, String appVersion) {
        super();
        this.platform = 1;
        this.sdkVersion = "0.4.2";

        final String pkg = context.getPackageName();
        this.guid = guid;
        // A null or empty appVersion falls back to the installed versionName, or to an empty
        // string if the package lookup fails.
        if (appVersion == null || appVersion.length() == 0) {
            try {
                appVersion = context.getPackageManager().getPackageInfo(pkg, 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                appVersion = "";
            }
        }

        this.appVersion = appVersion;
        // Android API level as text, e.g. "30".
        this.osVersion = String.valueOf(android.os.Build.VERSION.SDK_INT);
        this.packageName = pkg;
        this.brand = deviceInfoAdapter.getBrand();
        this.model = deviceInfoAdapter.getModel();
        this.appInstanceId = appInstanceId;
    }

}
