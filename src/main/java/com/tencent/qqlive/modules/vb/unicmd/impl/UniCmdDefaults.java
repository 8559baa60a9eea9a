package com.tencent.qqlive.modules.vb.unicmd.impl;

public final class UniCmdDefaults {
    public static final int DEFAULT_VALUE;
    /** Set once the UniCmd service is set up; the manager requires it. */
    public static volatile boolean isInitialized;

    static {
        DEFAULT_VALUE = 0;
        // Reading the field initializes UniCmdClock
        UniCmdClock clock = UniCmdClock.EMPTY_INSTANCE;
    }
}
