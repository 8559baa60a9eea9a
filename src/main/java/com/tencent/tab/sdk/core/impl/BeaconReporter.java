/*
 * Adapts a TabBeaconReportInfo into a beacon event and sends it through the BeaconReport instance
 * fetched once at construction.
 */
package com.tencent.tab.sdk.core.impl;

import com.tencent.tab.sdk.core.export.injector.report.ITabReport;
import com.tencent.tab.sdk.core.export.injector.report.TabBeaconReportInfo;
import com.tencent.tabbeacon.event.open.BeaconEvent;
import com.tencent.tabbeacon.event.open.BeaconReport;
import com.tencent.tabbeacon.event.open.EventResult;
import com.tencent.tabbeacon.event.open.EventType;

public final class BeaconReporter implements ITabReport {

    public final BeaconReport beaconReport;

    public BeaconReporter() {
        this.beaconReport = BeaconReport.getInstance();
    }

    @Override
    public boolean reportBeaconEvent(TabBeaconReportInfo reportInfo) {

        // Real-time info is sent as REALTIME and everything else as NORMAL.
        com.tencent.tabbeacon.event.open.EventType type =
                reportInfo.isRealTime() ? EventType.REALTIME : EventType.NORMAL;
        // App key, event name, params and success flag are copied straight from reportInfo, so
        // reportInfo must be non-null.
        BeaconEvent event = BeaconEvent.builder()
                .withAppKey(reportInfo.getAppKey())
                .withCode(reportInfo.getEventName())
                .withParams(reportInfo.getEventParams())
                .withType(type)
                .withIsSucceed(reportInfo.isSuccess())
                .build();
        // A null result counts as failure, so true means the beacon side reported success.
        EventResult result = beaconReport.report(event);
        return result != null && result.isSuccess();
    }
}
