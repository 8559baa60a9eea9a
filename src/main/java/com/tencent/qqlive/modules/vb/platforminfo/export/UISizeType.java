package com.tencent.qqlive.modules.vb.platforminfo.export;

/**
 * UI size class of the device's largest window and of its current window.
 */
public enum UISizeType {
    REGULAR(0),
    LARGE(1),
    HUGE(2),
    MAX(3);

    /**
     * This is the number that is stored and sent, and fromValue maps it back.
     */
    public final int value;

    UISizeType(int value) {
        this.value = value;
    }

    /**
     * Null for a value that is not one of the types.
     */
    public static UISizeType fromValue(int value) {
        for (UISizeType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        // Any other number, for example 4 or -1, gives null, which callers must handle.
        return null;
    }
}
