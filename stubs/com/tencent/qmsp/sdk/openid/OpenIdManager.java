// Stand-in for the OAID SDK's com.tencent.qmsp.sdk.openid.OpenIdManager, which reads the device's
// open ids from the phone maker's id service. No such service runs here: nothing is supported and
// no id is found.
package com.tencent.qmsp.sdk.openid;

import android.content.Context;

public class OpenIdManager {
    private static final OpenIdManager INSTANCE = new OpenIdManager();

    public final String openIdKey = "OAID";
    public final String altOpenIdKey = "AAID";

    public static OpenIdManager getInstance() {
        return INSTANCE;
    }

    /** The id kept under key; "" as none is found. */
    public String getId(Context context, String key) {
        return "";
    }

    public boolean checkSupported(Context context, boolean refresh) {
        return false;
    }
}
