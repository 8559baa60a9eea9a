package com.tencent.tab.sdk.core.export.injector.report;

/**
 * The injected report sink. The injector may hold none, and then no events are reported.
 */
public interface ITabReport {

    /**
     * Returns true when the event was accepted.
     */
    boolean reportBeaconEvent(TabBeaconReportInfo reportInfo);
}
