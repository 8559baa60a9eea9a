/*
 * Wire protobuf message of four int32 fields built through the nested Builder. RequestHead refers
 * to it at tag 9 and ResponseHead at tag 3, so a tag change here alters the encoding of both
 * heads.
 */
package com.tencent.qqlive.protocol.vb.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;

/**
 * Request flags in the request head and echoed in the response head.
 */
public final class FlagInfo extends Message<FlagInfo, FlagInfo.Builder> {
    public static final ProtoAdapter<FlagInfo> ADAPTER = ProtoAdapter.newMessageAdapter(FlagInfo.class);

    /**
     * Each field is an int32, not a bool, so values other than 0 and 1 encode normally. A null
     * value is left out and decodes back as null, which is not the same as 0.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer is_checking;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer is_debug_enabled;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer cost_flag;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer mixed_flag;

    public FlagInfo(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        is_checking = builder.is_checking;
        is_debug_enabled = builder.is_debug_enabled;
        cost_flag = builder.cost_flag;
        mixed_flag = builder.mixed_flag;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.is_checking = is_checking;
        builder.is_debug_enabled = is_debug_enabled;
        builder.cost_flag = cost_flag;
        builder.mixed_flag = mixed_flag;
        // Undeclared tags are carried into the builder so a rebuilt instance keeps them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Unset fields stay null, and build() copies the four values as they are, without validation.
     */
    public static final class Builder extends Message.Builder<FlagInfo, Builder> {
        public Integer is_checking;
        public Integer is_debug_enabled;
        public Integer cost_flag;
        public Integer mixed_flag;

        public Builder is_checking(Integer is_checking) {
            this.is_checking = is_checking;
            return this;
        }

        public Builder is_debug_enabled(Integer is_debug_enabled) {
            this.is_debug_enabled = is_debug_enabled;
            return this;
        }

        public Builder cost_flag(Integer cost_flag) {
            this.cost_flag = cost_flag;
            return this;
        }

        public Builder mixed_flag(Integer mixed_flag) {
            this.mixed_flag = mixed_flag;
            return this;
        }

        @Override
        public FlagInfo build() {
            return new FlagInfo(this, buildUnknownFields());
        }
    }
}
