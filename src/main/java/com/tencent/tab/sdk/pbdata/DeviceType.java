package com.tencent.tab.sdk.pbdata;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Platform of the requesting client.
 */
public enum DeviceType implements WireEnum {
    /**
     * These numbers are the encoded values; renumbering changes what stored or sent data means.
     */
    DEVICE_TYPE_UNSPECIFIED(0),
    DEVICE_TYPE_ANDROID(1);

    public static final ProtoAdapter<DeviceType> ADAPTER = ProtoAdapter.newEnumAdapter(DeviceType.class);

    public final int value;

    DeviceType(int value) {
        this.value = value;
    }

    /**
     * Used by the adapter when decoding; an unknown value gives null.
     */
    public static DeviceType fromValue(int value) {
        // A linear scan; fine for two constants.
        for (DeviceType constant : values()) {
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
