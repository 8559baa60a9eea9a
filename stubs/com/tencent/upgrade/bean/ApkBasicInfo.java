// Stand-in for the upgrade SDK's bean com.tencent.upgrade.bean.ApkBasicInfo: where the new APK is
// and which version it is, its file name, size and MD5 (filled by Gson from the strategy JSON).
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

    public int buildNo;
    public String apkName;
    public String apkMd5;
    public long apkSize;

    public String getApkMd5() {
        return apkMd5;
    }

    public long getApkSize() {
        return apkSize;
    }
}
