package reportsink;

/**
 * Where the DT reporter hands each finished event.
 */
public interface ReportSink {

    /**
     * Called once per event and sink, outside the reporter's lock, on the thread that flushes.
     */
    void report2(ReportData reportData);
}
