/*
 * Component context for config data. It declares TabConfigDataType as its data type class, treats
 * only non-empty string keys as valid, and builds a ConfigEventManager from the TabConfigContext
 * setting it is given.
 */
package com.tencent.tab.sdk.core.impl;

import android.text.TextUtils;

public final class TabConfigComponentContext extends DataComponent {

    @Override
    public boolean isValidKey(Object key) {
        // The key is cast to String, so a key of any other type throws ClassCastException; null
        // and "" are both rejected.
        return !TextUtils.isEmpty((String) key);
    }

    @Override
    public Class<TabConfigDataType> getDataTypeClass() {
        return TabConfigDataType.class;
    }

    @Override
    public ComponentEventManager createEventManager(TabSetting setting, TabDependInjector injector) {
        TabConfigContext configContext = (TabConfigContext)setting;
        // The setting must be a TabConfigContext for this cast to succeed.
        return new ConfigEventManager(configContext, injector);
    }

    @Override
    public String getLogTag() {
        return "TabConfigComponentContext";
    }

    public TabConfigComponentContext(TabConfigContext setting, TabDependInjector injector) {
        super(setting, injector);
    }
}
