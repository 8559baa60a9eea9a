/*
 * Holds an immutable snapshot of reporter settings copied from a mutable Builder. Callers set the
 * Builder's public fields and call build, and later changes to the Builder do not alter a built
 * configuration. Unset counts stay 0 and unset flags stay false.
 */
package reportconfig;

/**
 * The DT reporter's settings: immediate sending, debug logging, and the caps on kept events.
 */
public class ReportConfiguration {
    public final boolean enableImmediateReport;
    public final boolean debug;
    public final int maxEventCount;
    public final int maxCommonCount;
    public final int maxBeaconCount;
    public final int maxStaticEventCount;

    public ReportConfiguration(Builder builder) {
        this.enableImmediateReport = builder.enableImmediateReport;
        this.debug = builder.debug;
        this.maxEventCount = builder.maxEventCount;
        this.maxCommonCount = builder.maxCommonCount;
        this.maxBeaconCount = builder.maxBeaconCount;
        this.maxStaticEventCount = builder.maxStaticEventCount;
    }

    public static class Builder {
        public boolean enableImmediateReport;
        public boolean debug;
        public int maxEventCount;
        public int maxCommonCount;
        public int maxBeaconCount;
        public int maxStaticEventCount;

        public ReportConfiguration build() {
            return new ReportConfiguration(this);
        }
    }

    @Override
    public String toString() {
        // Lists only the immediate, debug and event-count settings and leaves out the other caps.
        return "ReportConfiguration{immediate=" + enableImmediateReport + ", debug=" + debug
                + ", maxEventCount=" + maxEventCount + "}";
    }
}
