/*
 * Decides whether a toggle event should be reported and supplies tasks that send it through
 * ITabReport. Both task kinds build the report the same way and differ only in the boolean they
 * pass to AppInfo.createReportInfo.
 */
package com.tencent.tab.sdk.core.impl;

import android.text.TextUtils;

import com.tencent.tab.sdk.core.export.injector.report.ITabReport;
import com.tencent.tab.sdk.core.export.injector.thread.ITabThread;

public final class ToggleReportUtil {

    public static boolean shouldSkipReport(ITabReport report, ITabThread thread, TabToggleInfo toggleInfo,
                                           boolean enabledReport, long currentTimeMillis, String eventName) {
        // Any one condition skips the report: for example, enabledReport false skips it even with
        // a valid report and thread. The null check on toggleInfo comes before isNeedToReport, so
        // that call never runs on null.
        return report == null || thread == null || TextUtils.isEmpty(eventName)
                || !enabledReport || toggleInfo == null || !toggleInfo.isNeedToReport(currentTimeMillis);
    }

    public abstract static class ToggleReportBase extends WeakRefRunnable<ITabReport> {
        public final String toggleKey;
        public final String eventName;
        public final TabToggleInfo toggleInfo;

        public ToggleReportBase(ITabReport report, String toggleKey, String eventName, TabToggleInfo toggleInfo) {
            super(report);
            this.toggleKey = toggleKey;
            this.eventName = eventName;
            this.toggleInfo = toggleInfo;
        }
    }

    public static class ToggleInfoReportTask extends ToggleReportBase {

        public ToggleInfoReportTask(ITabReport report, String toggleKey, String eventName, TabToggleInfo toggleInfo) {
            super(report, toggleKey, eventName, toggleInfo);
        }

        @Override
        public void run() {
            ITabReport report = getReference();
            if (report != null) {
                // If getReference yields null nothing is reported; otherwise the report info is
                // built with the flag false.
                report.reportBeaconEvent(AppInfo.createReportInfo(toggleKey, eventName, false, toggleInfo));
            }
        }
    }

    public static class ForcedToggleInfoReportTask extends ToggleReportBase {

        public ForcedToggleInfoReportTask(ITabReport report, String toggleKey, String eventName, TabToggleInfo toggleInfo) {
            super(report, toggleKey, eventName, toggleInfo);
        }

        @Override
        public void run() {
            ITabReport report = getReference();
            if (report != null) {
                // Same as the plain report task, except the flag passed to createReportInfo is
                // true.
                report.reportBeaconEvent(AppInfo.createReportInfo(toggleKey, eventName, true, toggleInfo));
            }
        }
    }
}
