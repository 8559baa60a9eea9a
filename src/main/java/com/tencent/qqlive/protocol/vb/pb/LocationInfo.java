package com.tencent.qqlive.protocol.vb.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

import okio.ByteString;

/**
 * Location part of the request head; the client sends it empty.
 */
public final class LocationInfo extends Message<LocationInfo, LocationInfo.Builder> {
    public static final ProtoAdapter<LocationInfo> ADAPTER = ProtoAdapter.newMessageAdapter(LocationInfo.class);

    /**
     * There are no fields, so only unknown fields are kept, and a newer peer's location fields
     * still survive a round trip.
     */
    public LocationInfo(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Keeping the unknown fields is all a rebuild preserves.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<LocationInfo, Builder> {
        @Override
        public LocationInfo build() {
            return new LocationInfo(this, buildUnknownFields());
        }
    }
}
