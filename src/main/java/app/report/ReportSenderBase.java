package app.report;

/**
 * A report on its way: what is sent and who hears how it went.
 */
public class ReportSenderBase {

    public interface Callback {
    }

    public Callback callback;
    /**
     * Typed Object so any job fits; AbsReportAction puts a ReportJob here.
     */
    public Object report;
}
