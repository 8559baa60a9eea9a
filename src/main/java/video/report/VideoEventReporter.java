/*
 * Holds a single instance, created when InstanceHolder is first loaded, whose construction only
 * writes an info log line.
 */
package video.report;

import logging.Logger;

public class VideoEventReporter {

    public VideoEventReporter(final VideoReportTask videoReportTask) {
        Logger.info("ReportThumbPlayer", "create VideoEventReporter");
    }

    public static class InstanceHolder {
        public static VideoEventReporter instance = new VideoEventReporter(null);
    }
}
