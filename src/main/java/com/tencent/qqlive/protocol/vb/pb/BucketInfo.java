/*
 * Immutable Wire protobuf message holding an int32 (tag 1) and a string (tag 2). Values are set on
 * the nested Builder and frozen by build(), and newBuilder() copies them back out for editing.
 */
package com.tencent.qqlive.protocol.vb.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;

/**
 * Experiment bucket of the user in the request head.
 */
public final class BucketInfo extends Message<BucketInfo, BucketInfo.Builder> {
    public static final ProtoAdapter<BucketInfo> ADAPTER = ProtoAdapter.newMessageAdapter(BucketInfo.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer bucket_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String extra;

    public BucketInfo(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        bucket_id = builder.bucket_id;
        extra = builder.extra;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.bucket_id = bucket_id;
        builder.extra = extra;
        // Carrying unknownFields over keeps tags this class does not declare, so a decode, edit
        // and re-encode does not drop them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<BucketInfo, Builder> {
        public Integer bucket_id;
        public String extra;

        public Builder bucket_id(Integer bucket_id) {
            this.bucket_id = bucket_id;
            return this;
        }

        public Builder extra(String extra) {
            this.extra = extra;
            return this;
        }

        @Override
        public BucketInfo build() {
            return new BucketInfo(this, buildUnknownFields());
        }
    }
}
