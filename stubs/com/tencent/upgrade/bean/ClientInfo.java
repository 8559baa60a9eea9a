// Stand-in for the upgrade SDK's bean com.tencent.upgrade.bean.ClientInfo: the text of the
// upgrade prompt.
package com.tencent.upgrade.bean;

public class ClientInfo {
    public String title;
    public String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
