package com.tencent.tab.sdk.core.impl;

/**
 * Binds the generic DataRoller to the toggle setting, context, event and data types. Only the log
 * tag is specialised here.
 */
public final class ToggleDataRoller extends DataRoller {
    public ToggleDataRoller(TabToggleComponentSetting toggleSetting, TabDependInjector dependInjector, TabToggleComponentContext componentContext, DataRoller.RollListener rollListener) {
        super(toggleSetting, dependInjector, componentContext, rollListener);
    }

    @Override
    public String getLogTag() {
        return "TabToggleDataRoller";
    }
}
