/*
 * Gives the config component a data roller whose only addition to DataRoller is its own log tag.
 */
package com.tencent.tab.sdk.core.impl;

public final class TabConfigDataRoller extends DataRoller {

    public TabConfigDataRoller(TabConfigContext context, TabDependInjector injector,
                               TabConfigComponentContext componentContext, RollListener rollListener) {
        super(context, injector, componentContext, rollListener);
    }

    @Override
    public String getLogTag() {
        return "TabConfigDataRoller";
    }
}
