// Stand-in for the upgrade SDK's bean com.tencent.upgrade.bean.ApkBasicInfo: where the new APK is
// and which version it is.
package com.tencent.upgrade.bean;

public class ApkBasicInfo {
    public String downloadUrl;
    public String versionName;
    public int versionCode;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
