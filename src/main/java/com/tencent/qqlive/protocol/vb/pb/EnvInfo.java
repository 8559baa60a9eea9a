/*
 * Wire protobuf message with no declared fields; its only content is unknownFields, which the
 * constructor stores and newBuilder() carries back, so tags a peer puts in it survive a decode and
 * re-encode.
 */
package com.tencent.qqlive.protocol.vb.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

import okio.ByteString;

/**
 * Environment part of the request head; the client sends it empty.
 */
public final class EnvInfo extends Message<EnvInfo, EnvInfo.Builder> {
    public static final ProtoAdapter<EnvInfo> ADAPTER = ProtoAdapter.newMessageAdapter(EnvInfo.class);

    public EnvInfo(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<EnvInfo, Builder> {
        @Override
        public EnvInfo build() {
            return new EnvInfo(this, buildUnknownFields());
        }
    }
}
