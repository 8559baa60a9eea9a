/*
 * Decides whether a config read may be reported, and wraps the report call in tasks that hold the
 * reporter weakly. The two task types pass the same fields to AppInfo.createReportInfo and differ
 * only in its boolean argument: true for config reads and false for exposures.
 */
package com.tencent.tab.sdk.core.impl;

import android.text.TextUtils;

import com.tencent.tab.sdk.core.export.injector.report.ITabReport;
import com.tencent.tab.sdk.core.export.injector.thread.ITabThread;

public final class ReportHelper {

    public static boolean shouldSkipReport(ITabReport report, ITabThread thread,
            TabConfigInfo configInfo, boolean isUsing, long reportInterval,
            String guid) {
        // Skips when the reporter, thread or guid is missing, the manager is not in use, there is
        // no info, or the info says no report is due within the interval. The thread check lets
        // callers use the thread without a null check afterwards.
        return report == null
                || thread == null
                || TextUtils.isEmpty(guid)
                || !isUsing
                || configInfo == null
                || !configInfo.isNeedToReport(reportInterval);
    }

    public static class ConfigReportTask extends ReportTask {

        public ConfigReportTask(ITabReport report, String appId, String guid,
                TabConfigInfo configInfo) {
            super(report, appId, guid, configInfo);
        }

        @Override
        public void run() {
            // If the reporter has been collected, the task sends nothing.
            ITabReport report = getReference();
            if (report != null) {
                report.reportBeaconEvent(AppInfo.createReportInfo(appId, guid, true, info));
            }
        }
    }

    public static class ExposeReportTask extends ReportTask {

        public ExposeReportTask(ITabReport report, String appId, String guid,
                TabConfigInfo info) {
            super(report, appId, guid, info);
        }

        @Override
        public void run() {
            ITabReport report = getReference();
            if (report != null) {
                report.reportBeaconEvent(AppInfo.createReportInfo(appId, guid, false, info));
            }
        }
    }

    /**
     * Captures appId, guid and info when the task is built, so reassigning the context's fields
     * later does not change a queued report.
     */
    public abstract static class ReportTask extends WeakRefRunnable<ITabReport> {

        public final String appId;
        public final String guid;
        public final TabConfigInfo info;

        public ReportTask(ITabReport configReport, String appId, String guid, TabConfigInfo info) {
            super(configReport);
            this.appId = appId;
            this.guid = guid;
            this.info = info;
        }
    }

}
