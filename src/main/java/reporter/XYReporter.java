/*
 * onInit fills commonParams once from the provider. Each onReport merges a fresh copy of them with
 * the event's own params into a ReportData and queues it in batch. flush hands every queued event
 * to every sink, calling the sinks outside the lock on a snapshot, so an event reported during a
 * flush lands in the next batch.
 */
package reporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import plugin.ReportPlugin;
import reportconfig.ReportConfiguration;
import reportparams.ReportParamsCallback;
import reportsink.ReportData;
import reportsink.ReportSink;

/**
 * The app's DT reporter: adds the provider's common params to each event and hands the events to
 * its sinks in batches of reportSizeThreshold, or one by one when immediate reporting is on.
 */
public class XYReporter implements ReportPlugin {
    public final ReportConfiguration configuration;
    public final ReportParamsCallback paramProvider;
    public final int reportSizeThreshold;
    public final List<ReportSink> reporters;
    public final Map<String, Object> commonParams = new HashMap<>();
    /**
     * Guarded by this object's lock and touched only inside synchronized blocks.
     */
    private final List<ReportData> batch = new ArrayList<>();

    public XYReporter(Builder builder) {
        this.configuration = builder.configBuilder.build();
        this.paramProvider = builder.paramProvider;
        this.reportSizeThreshold = builder.reportSizeThreshold;
        // Copies the builder's sink list, so sinks added to the builder afterwards are not used.
        this.reporters = new ArrayList<>(builder.reporters);
    }

    public static class Builder {
        public final ReportParamsCallback paramProvider;
        public final ReportConfiguration.Builder configBuilder = new ReportConfiguration.Builder();
        public int reportSizeThreshold;
        public final List<ReportSink> reporters = new ArrayList<>();

        public Builder(ReportParamsCallback paramProvider) {
            this.paramProvider = paramProvider;
        }
    }

    @Override
    public synchronized void onInit() {
        paramProvider.onCreateParams(commonParams);
    }

    /**
     * The event's own params win over common params of the same name; a null value stays null.
     */
    @Override
    public void onReport(String eventId, Object page, Map<String, String> params) {
        synchronized (this) {
            paramProvider.onUpdateParams(commonParams);
            Map<String, Object> rawParams = new HashMap<>(commonParams);
            if (params != null) {
                rawParams.putAll(params);
            }
            paramProvider.onEvent(eventId, rawParams);
            ReportData data = new ReportData();
            data.key = eventId;
            data.source = page;
            data.rawParams = rawParams;
            data.params = new HashMap<>();
            for (Map.Entry<String, Object> entry : rawParams.entrySet()) {
                // Non-null values become strings through String.valueOf, so a number 5 becomes
                // "5".
                data.params.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
            batch.add(data);
            // With immediate reporting off, events wait until the batch holds reportSizeThreshold
            // of them: a threshold of 3 flushes on the third event. A threshold of 1 or less
            // flushes on every event.
            if (!configuration.enableImmediateReport && batch.size() < reportSizeThreshold) {
                return;
            }
        }
        // Called after leaving the lock, because flush takes the lock itself only long enough to
        // swap out the batch.
        flush();
    }

    @Override
    public void flush() {
        List<ReportData> ready;
        synchronized (this) {
            ready = new ArrayList<>(batch);
            batch.clear();
        }
        for (ReportData data : ready) {
            for (ReportSink sink : reporters) {
                sink.report2(data);
            }
        }
    }
}
