/*
 * Defines a Wire protobuf message holding a single optional int32. The constructor reads it from
 * the builder. newBuilder copies it back together with the unknown fields, so decoding and then
 * re-encoding keeps any tags this class does not declare.
 */
package com.tencent.qqlive.protocol.vb.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;

/**
 * The user's status as the server sees it; color_status 1 marks a colored (dyed) user whose
 * requests carry extra report info.
 */
public final class UserStatusInfo extends Message<UserStatusInfo, UserStatusInfo.Builder> {
    public static final ProtoAdapter<UserStatusInfo> ADAPTER = ProtoAdapter.newMessageAdapter(UserStatusInfo.class);

    /**
     * Boxed Integer, so an unset field stays null and is distinct from an explicit 0.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer color_status;

    public UserStatusInfo(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        color_status = builder.color_status;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.color_status = color_status;
        // Without this step, rebuilding a decoded message would drop fields that this version of
        // the class does not know.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<UserStatusInfo, Builder> {
        public Integer color_status;

        public Builder color_status(Integer color_status) {
            this.color_status = color_status;
            return this;
        }

        @Override
        public UserStatusInfo build() {
            return new UserStatusInfo(this, buildUnknownFields());
        }
    }
}
