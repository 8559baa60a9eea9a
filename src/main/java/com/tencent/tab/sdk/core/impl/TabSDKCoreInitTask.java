/*
 * Start-up hook that takes the Application; its init body is empty.
 */
package com.tencent.tab.sdk.core.impl;

import android.app.Application;

public final class TabSDKCoreInitTask {

    public static void init(Application application) {
    }
}
