/*
 * Supplies the toggle-specific parts of DataComponent: the data type class, a ToggleEventManager
 * and the rule for which keys are valid.
 */
package com.tencent.tab.sdk.core.impl;

import android.text.TextUtils;

public final class TabToggleComponentContext extends DataComponent {

    public TabToggleComponentContext(TabToggleComponentSetting toggleSetting, TabDependInjector injector) {
        super(toggleSetting, injector);
    }

    @Override
    public Class<TabToggleDataType> getDataTypeClass() {
        return TabToggleDataType.class;
    }

    @Override
    public String getLogTag() {
        return "TabToggleComponentContext";
    }

    @Override
    public ComponentEventManager createEventManager(TabSetting setting, TabDependInjector injector) {
        return new ToggleEventManager((TabToggleComponentSetting) setting, injector);
    }

    @Override
    public boolean isValidKey(Object obj) {
        // Any non-empty String is a valid key, while null or "" is not, and an argument that is
        // not a String fails the cast with ClassCastException.
        String key = (String) obj;
        return !TextUtils.isEmpty(key);
    }
}
