package com.tencent.qqlive.protocol.vb.pb;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * UI size class of the device (its largest window and the current window) in the request head.
 */
public enum UISizeType implements WireEnum {
    /**
     * These numbers are the wire values. Renumbering a constant changes what an already encoded
     * value means.
     */
    UISizeType_Regular(0),

    UISizeType_Large(1),

    UISizeType_Huge(2),

    UISizeType_Max(3);

    /**
     * The adapter encodes getValue(), not the ordinal.
     */
    public static final ProtoAdapter<UISizeType> ADAPTER = ProtoAdapter.newEnumAdapter(UISizeType.class);

    public final int value;

    UISizeType(int value) {
        this.value = value;
    }

    /**
     * Returns null for a value that is not one of the types.
     */
    public static UISizeType fromValue(int value) {
        // A linear scan over the four constants that returns the first match.
        for (UISizeType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }

    @Override
    public int getValue() {
        return value;
    }
}
