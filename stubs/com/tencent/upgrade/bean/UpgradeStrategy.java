// Stand-in for the upgrade SDK's strategy bean com.tencent.upgrade.bean.UpgradeStrategy: the
// fields that the app's upgrade event dispatcher reads, plain values.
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
}
