/*
 * Runs one report upload. It counts as a success only for client code 0 with HTTP status 200, and
 * the report is always finished, even when sending throws.
 */
package app.report;

import http.HttpClient;
import http.HttpResponse;

public class ReportTask implements Runnable {

    public final ReportSender owner;
    public final HttpClient connection;

    public ReportTask(ReportSender owner, HttpClient connection) {
        this.owner = owner;
        this.connection = connection;
    }

    @Override
    public void run() {
        boolean success = false;
        try {
            HttpResponse response = connection.execute();
            if (response.code == 0 && response.httpStatus == 200) {
                success = true;
            }
            connection.deliver(response);
        } catch (Throwable e) {}
        ReportSender.finishReport(owner, success);
    }
}
