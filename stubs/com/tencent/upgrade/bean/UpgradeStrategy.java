// Stand-in for the upgrade SDK's strategy bean com.tencent.upgrade.bean.UpgradeStrategy: the
// fields that the app's upgrade event dispatcher reads, plain values, and what the strategy
// request and its cache compare: the APK version, the update time and the receive moment.
package com.tencent.upgrade.bean;

import java.util.Map;

public class UpgradeStrategy {
    public int updateStrategy;
    public int remindType;
    public int popTimes;
    public long popInterval;
    public String tacticsId;
    public ClientInfo clientInfo;
    public ApkBasicInfo apkBasicInfo;
    public Map<String, String> extra;

    public int getUpdateStrategy() {
        return updateStrategy;
    }

    public int getRemindType() {
        return remindType;
    }

    public int getPopTimes() {
        return popTimes;
    }

    public long getPopInterval() {
        return popInterval;
    }

    public String getTacticsId() {
        return tacticsId;
    }

    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    public ApkBasicInfo getApkBasicInfo() {
        return apkBasicInfo;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    private static final UpgradeStrategy DEFAULT_CACHE = new UpgradeStrategy();

    public long updateTime;
    // Set when the strategy is made (Gson calls the no-argument constructor); a cached copy keeps
    // the stored value.
    public long receiveMoment = System.currentTimeMillis();

    /** The empty strategy that stands for "nothing cached". */
    public static UpgradeStrategy getDefaultCache() {
        return DEFAULT_CACHE;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getReceiveMoment() {
        return receiveMoment;
    }

    public void updateReceiveMoment() {
        receiveMoment = System.currentTimeMillis();
    }

    /** Whether this strategy's APK is newer than the given version code and build number. */
    public boolean isLaterThan(int versionCode, int buildNo) {
        if (apkBasicInfo == null) {
            return false;
        }
        return apkBasicInfo.versionCode > versionCode
                || (apkBasicInfo.versionCode == versionCode && apkBasicInfo.buildNo > buildNo);
    }

    /** Whether this strategy's APK is newer than the other's; any APK is newer than none. */
    public boolean isLaterThan(UpgradeStrategy other) {
        if (other.apkBasicInfo == null) {
            return apkBasicInfo != null;
        }
        return isLaterThan(other.apkBasicInfo.versionCode, other.apkBasicInfo.buildNo);
    }
}
