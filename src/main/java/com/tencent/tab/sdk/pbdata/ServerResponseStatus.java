package com.tencent.tab.sdk.pbdata;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Outcome the TAB back end reports for a request; only RES_STATUS_SUCCESS carries data.
 */
public enum ServerResponseStatus implements WireEnum {
    /**
     * These numbers are the encoded values; keep them fixed.
     */
    RES_STATUS_UNSPECIFIED(0),
    RES_STATUS_SUCCESS(1);

    public static final ProtoAdapter<ServerResponseStatus> ADAPTER = ProtoAdapter.newEnumAdapter(ServerResponseStatus.class);

    public final int value;

    ServerResponseStatus(int value) {
        this.value = value;
    }

    /**
     * Used by the adapter when decoding; an unknown value gives null.
     */
    public static ServerResponseStatus fromValue(int value) {
        // Callers get null for a number this enum does not list.
        for (ServerResponseStatus constant : values()) {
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
