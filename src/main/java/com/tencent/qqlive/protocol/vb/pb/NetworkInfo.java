/*
 * Wire protobuf message with two int32 codes and a string at tags 1 to 3, filled through the
 * Builder and reopened by newBuilder().
 */
package com.tencent.qqlive.protocol.vb.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;

/**
 * Network type, client IPv4 address and operator in the request head.
 */
public final class NetworkInfo extends Message<NetworkInfo, NetworkInfo.Builder> {
    public static final ProtoAdapter<NetworkInfo> ADAPTER = ProtoAdapter.newMessageAdapter(NetworkInfo.class);

    /**
     * These codes are plain int32 with no enum, so any integer passes through unchecked, and a
     * negative one costs ten bytes on the wire.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer network_type;

    /**
     * Nothing here parses or validates the address string, so an empty or malformed value is
     * encoded exactly as given.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String client_v4_ip;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer operator_type;

    public NetworkInfo(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        network_type = builder.network_type;
        client_v4_ip = builder.client_v4_ip;
        operator_type = builder.operator_type;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.network_type = network_type;
        builder.client_v4_ip = client_v4_ip;
        builder.operator_type = operator_type;
        // Unknown tags are copied so a rebuild keeps them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<NetworkInfo, Builder> {
        public Integer network_type;
        public String client_v4_ip;
        public Integer operator_type;

        public Builder network_type(Integer network_type) {
            this.network_type = network_type;
            return this;
        }

        public Builder client_v4_ip(String client_v4_ip) {
            this.client_v4_ip = client_v4_ip;
            return this;
        }

        public Builder operator_type(Integer operator_type) {
            this.operator_type = operator_type;
            return this;
        }

        @Override
        public NetworkInfo build() {
            return new NetworkInfo(this, buildUnknownFields());
        }
    }
}
