/*
 * Fixes the SDK environment at RELEASE; nothing here changes it.
 */
package com.tencent.tab.sdk.core.impl;

import com.tencent.tab.sdk.core.export.config.TabEnvironment;

public final class SdkEnvironment {

    public static final TabEnvironment environment = TabEnvironment.RELEASE;
}
