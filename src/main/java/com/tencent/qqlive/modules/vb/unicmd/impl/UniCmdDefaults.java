package com.tencent.qqlive.modules.vb.unicmd.impl;

public final class UniCmdDefaults {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        // Reading the field initializes UniCmdClock
        UniCmdClock clock = UniCmdClock.EMPTY_INSTANCE;
    }
}
