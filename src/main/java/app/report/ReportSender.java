/*
 * Finishes a report attempt. It records the HTTP outcome on the owner's job, runs a Finisher on
 * the owning action, and returns the same success flag.
 */
package app.report;

import java.util.Objects;

public class ReportSender extends ReportSenderBase {


    public static boolean finishReport(ReportSender owner, boolean success) {
        ReportSenderBase.Callback callback = owner.callback;
        Object report = owner.report;
        AbsReportAction.SenderCallback senderCallback = (AbsReportAction.SenderCallback) callback;
        Objects.requireNonNull(senderCallback);
        AbsReportAction.ReportJob request = (AbsReportAction.ReportJob) report;
        request.success = success;
        senderCallback.outer.new Finisher(request).execute(true);
        return success;
    }
}
