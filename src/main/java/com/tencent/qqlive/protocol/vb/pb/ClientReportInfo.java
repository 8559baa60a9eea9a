/*
 * Wire protobuf message with a single int64 field under tag 1, built through its Builder and
 * reopened for editing with newBuilder().
 */
package com.tencent.qqlive.protocol.vb.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;

/**
 * Client timing of the request head: the uptime in ms when the head was encoded.
 */
public final class ClientReportInfo extends Message<ClientReportInfo, ClientReportInfo.Builder> {
    public static final ProtoAdapter<ClientReportInfo> ADAPTER = ProtoAdapter.newMessageAdapter(ClientReportInfo.class);

    /**
     * INT64 is a plain varint, so a value in the millions takes a few bytes while a negative one
     * takes ten; a null value leaves the field out of the encoding entirely.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long time_stamp;

    public ClientReportInfo(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        time_stamp = builder.time_stamp;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.time_stamp = time_stamp;
        // Keeps any undeclared tags when a decoded instance is rebuilt.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ClientReportInfo, Builder> {
        public Long time_stamp;

        public Builder time_stamp(Long time_stamp) {
            this.time_stamp = time_stamp;
            return this;
        }

        @Override
        public ClientReportInfo build() {
            return new ClientReportInfo(this, buildUnknownFields());
        }
    }
}
