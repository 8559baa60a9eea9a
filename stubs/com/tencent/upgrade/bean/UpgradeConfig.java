// Stand-in for the upgrade SDK's bean com.tencent.upgrade.bean.UpgradeConfig: the set-up values
// that the Flutter upgrade plug-in passes to the SDK.
package com.tencent.upgrade.bean;

import callback.CustomLogger;

public class UpgradeConfig {
    public String appId;
    public String userId;
    public boolean debugMode;
    public boolean allowDownloadOverMobile;
    public CustomLogger customLogger;
}
