package app.report;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of the Halley event reporters: a report becomes one log line that is queued on the report
 * thread; at most maxPending lines wait there at a time.
 */
public abstract class AbsReportAction {
    public static final AtomicInteger pendingCount = new AtomicInteger();
    public static int maxPending = 100;

    public abstract void report(String type, boolean success, Map<String, String> params, boolean saveToDb, boolean isAgain);

    /**
     * One report line. On the report thread it is kept in the report database of
     * ReportConfig.sourceTag when saveToDb is set; sending it to the Halley server is not part of
     * this build.
     */
    public static class ReportRequest {
        public final String data;
        public final boolean saveToDb;
        public final boolean isAgain;

        public ReportRequest(String data, boolean saveToDb, boolean isAgain) {
            this.data = data;
            this.saveToDb = saveToDb;
            this.isAgain = isAgain;
        }

        public void send(boolean now) {
            ReportHub.handler.post(() -> {
                try {
                    if (saveToDb) {
                        ReportDatabase.getInstance(ReportConfig.sourceTag).insertRecord(data);
                    }
                } finally {
                    pendingCount.decrementAndGet();
                }
            });
        }
    }
}
