/*
 * Defines a Wire protobuf message with one repeated string field and four int64 fields. The
 * constructor copies the builder's values into final fields. The list is copied into an
 * unmodifiable one. newBuilder copies everything back, including the unknown fields, so a message
 * can pass through a builder and be encoded again without losing tags this class does not declare.
 * ADAPTER is derived from the @WireField annotations and does all encoding and decoding.
 */
package com.tencent.qqlive.protocol.vb.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.util.List;

import okio.ByteString;

/**
 * What the server reports back about a request in the response head.
 */
public final class ServerReportInfo extends Message<ServerReportInfo, ServerReportInfo.Builder> {
    /**
     * The wire format depends on the tag numbers in the annotations below, not on the field names,
     * so changing a tag breaks compatibility with the other side.
     */
    public static final ProtoAdapter<ServerReportInfo> ADAPTER = ProtoAdapter.newMessageAdapter(ServerReportInfo.class);

    /**
     * REPEATED means each list element is encoded as its own tag-1 entry, so an empty list writes
     * nothing at all.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
    public final List<String> discontent_reasons;

    /**
     * Boxed Long, so an unset field is null and can be told apart from an explicit 0.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long rsp_time;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long server_cost;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long server_recv_time;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long server_send_time;

    public ServerReportInfo(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Internal.immutableCopyOf takes a snapshot the builder can no longer change, and it
        // throws if the builder's list was set to null.
        discontent_reasons = Internal.immutableCopyOf("discontent_reasons", builder.discontent_reasons);
        rsp_time = builder.rsp_time;
        server_cost = builder.server_cost;
        server_recv_time = builder.server_recv_time;
        server_send_time = builder.server_send_time;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // The builder gets a mutable copy, so editing its list cannot reach back into this
        // message.
        builder.discontent_reasons = Internal.copyOf("discontent_reasons", discontent_reasons);
        builder.rsp_time = rsp_time;
        builder.server_cost = server_cost;
        builder.server_recv_time = server_recv_time;
        builder.server_send_time = server_send_time;
        // Carrying the unknown fields over keeps tags this class does not declare when the message
        // is rebuilt and encoded again.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ServerReportInfo, Builder> {
        /**
         * The setter below swaps in the caller's list by reference, so that list is shared with
         * the builder until build() copies it.
         */
        public List<String> discontent_reasons = Internal.newMutableList();
        public Long rsp_time;
        public Long server_cost;
        public Long server_recv_time;
        public Long server_send_time;

        public Builder discontent_reasons(List<String> discontent_reasons) {
            this.discontent_reasons = discontent_reasons;
            return this;
        }

        public Builder rsp_time(Long rsp_time) {
            this.rsp_time = rsp_time;
            return this;
        }

        public Builder server_cost(Long server_cost) {
            this.server_cost = server_cost;
            return this;
        }

        public Builder server_recv_time(Long server_recv_time) {
            this.server_recv_time = server_recv_time;
            return this;
        }

        public Builder server_send_time(Long server_send_time) {
            this.server_send_time = server_send_time;
            return this;
        }

        @Override
        public ServerReportInfo build() {
            // buildUnknownFields gathers any unknown fields added to the builder.
            return new ServerReportInfo(this, buildUnknownFields());
        }
    }
}
