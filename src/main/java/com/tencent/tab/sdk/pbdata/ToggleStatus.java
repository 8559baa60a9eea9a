/*
 * Names the two wire states of a toggle, off as 0 and on as 1, and maps numbers back to constants
 * for the Wire enum adapter.
 */
package com.tencent.tab.sdk.pbdata;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * State of one toggle.
 */
public enum ToggleStatus implements WireEnum {
    TOGGLE_STATUS_OFF(0),
    TOGGLE_STATUS_ON(1);

    public static final ProtoAdapter<ToggleStatus> ADAPTER = ProtoAdapter.newEnumAdapter(ToggleStatus.class);

    public final int value;

    ToggleStatus(int value) {
        this.value = value;
    }

    /**
     * Used by the adapter when decoding; an unknown value gives null.
     */
    public static ToggleStatus fromValue(int value) {
        // This is a linear scan over the constants: 1 gives TOGGLE_STATUS_ON and 2 gives null.
        for (ToggleStatus constant : values()) {
            if (constant.value == value) {
                return constant;
            }
        }
        return null;
    }

    @Override
    public int getValue() {
        return value;
    }
}
