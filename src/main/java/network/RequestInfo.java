package network;

/**
 * Per-request address state and timings kept by the network service.
 */
public class RequestInfo {
    public String addressState;
    public long startTime;
    public long endTime;
    /**
     * Not computed from startTime and endTime here; it is set separately.
     */
    public long costTime;
    public int networkType;
}
