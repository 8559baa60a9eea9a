package app.report;

import android.text.TextUtils;

import app.log.Logger3;
import http.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Event report queue. Each report line goes to the report thread (ReportHub.handler); a stored
 * line waits in the report table until a send of the table's lines succeeds.
 */
public abstract class AbsReportAction {

    /** Reports queued beyond this many are dropped. */
    public static final int maxPending = 100;
    /** Most stored lines sent in one request. */
    public static final int maxBatch = 50;

    /**
     * Counts queued requests; each run lowers it by one, whether or not the send works.
     */
    public final AtomicInteger pendingCount = new AtomicInteger();

    public abstract void report(String type, boolean success, Map<String, String> params, boolean saveToDb, boolean isAgain);

    /**
     * One line to report. With saveToDb it is stored first and sent with the other stored lines;
     * otherwise it is sent alone, and stored for the next send when that fails and isAgain is set.
     */
    public class ReportRequest implements Runnable {
        public final String data;
        public final boolean saveToDb;
        public final boolean isAgain;

        public ReportRequest(String data, boolean saveToDb, boolean isAgain) {
            this.data = data;
            this.saveToDb = saveToDb;
            this.isAgain = isAgain;
        }

        /** On the report thread, or on this one when sync. */
        public void send(boolean sync) {
            if (sync) {
                run();
            } else {
                // Posted requests run one at a time on the report thread, so asynchronous sends do
                // not overlap.
                ReportHub.handler.post(this);
            }
        }

        @Override
        public void run() {
            // Lowered before any early return, so every run releases its place in the count.
            pendingCount.decrementAndGet();
            ReportDatabase db = ReportDatabase.getInstance(ReportConfig.sourceTag);
            ReportJob job = new ReportJob(this);
            if (saveToDb) {
                db.insertRecord(data);
                // Read after the insert so the batch can include the new line. At most maxBatch
                // (50) lines go in one request.
                job.records = db.queryRecords(maxBatch);
            } else {
                // Id -1: this line has no row in the table.
                job.records.add(new ReportDatabase.Record(-1, data));
            }
            // With no URL or nothing to send, this finishes at once as a failure, since success
            // stays false. A stored line then stays in the table, and an unstored isAgain line
            // gets stored.
            if (TextUtils.isEmpty(ReportConfig.reportUrl) || job.records.isEmpty()) {
                new Finisher(job).execute(true);
                return;
            }
            // One record per line, each ending in a newline. For example, records "a" and "b" give
            // "a\nb\n".
            StringBuilder body = new StringBuilder();
            for (ReportDatabase.Record record : job.records) {
                body.append(record.data).append('\n');
            }
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "text/plain; charset=utf-8");
            // getBytes() uses the platform charset, which is UTF-8 on Android, matching the
            // header.
            HttpClient client = new HttpClient(ReportConfig.reportUrl, false, headers, body.toString().getBytes(), 15000);
            client.tag = "report";
            ReportSender sender = new ReportSender();
            sender.callback = new SenderCallback(AbsReportAction.this);
            sender.report = job;
            new ReportTask(sender, client).run();
        }
    }

    /** The lines of one send and how it went. */
    public static class ReportJob {
        public final ReportRequest request;
        /**
         * The stored rows of this send, or one unstored line with id -1.
         */
        public List<ReportDatabase.Record> records = new ArrayList<>();
        /**
         * False until the sender sets it, so a finish without a send counts as a failure.
         */
        public boolean success;

        public ReportJob(ReportRequest request) {
            this.request = request;
        }
    }

    public static class SenderCallback implements ReportSenderBase.Callback {
        public final AbsReportAction outer;

        public SenderCallback(AbsReportAction outer) {
            this.outer = outer;
        }
    }

    /** After a send: sent lines leave the table; a failed unstored line is kept when isAgain. */
    public class Finisher implements Runnable {
        public final ReportJob job;

        public Finisher(ReportJob job) {
            this.job = job;
        }

        /** On this thread when sync, else on the report thread. */
        public void execute(boolean sync) {
            if (sync) {
                run();
            } else {
                ReportHub.handler.post(this);
            }
        }

        @Override
        public void run() {
            ReportDatabase db = ReportDatabase.getInstance(ReportConfig.sourceTag);
            ReportRequest request = job.request;
            // Stored lines leave the table only after a successful send; after a failure they wait
            // for the next one.
            if (job.success) {
                if (request.saveToDb) {
                    db.deleteRecords(job.records);
                }
            } else if (!request.saveToDb && request.isAgain) {
                db.insertRecord(request.data);
            }
            Logger3.info("AbsReportAction", "report " + (job.success ? "sent" : "not sent") + ", lines:" + job.records.size());
        }
    }
}
