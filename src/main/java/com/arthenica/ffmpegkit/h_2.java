package com.arthenica.ffmpegkit;

/**
 * What a PB response carries to its request task: the payload bytes (a), the network report
 * (b) and the login state (c).
 */
public final class h_2 {
    /**
     * Untyped and null until set, so readers must cast to the expected type.
     */
    public Object a;
    public Object b;
    public Object c;
}
