/*
 * Wire protobuf message pairing a string key with a repeated list of strings. The Builder starts
 * the list empty and mutable, build() freezes a copy, and newBuilder() hands out a fresh mutable
 * copy, so later edits on either side never reach the other.
 */
package com.tencent.qqlive.protocol.vb.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.util.List;

import okio.ByteString;

/**
 * One user portrait entry in the request head.
 */
public final class PortraitInfo extends Message<PortraitInfo, PortraitInfo.Builder> {
    public static final ProtoAdapter<PortraitInfo> ADAPTER = ProtoAdapter.newMessageAdapter(PortraitInfo.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String key;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
    public final List<String> value_info_list;

    public PortraitInfo(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        key = builder.key;
        // immutableCopyOf rejects a null list. An empty list writes nothing for tag 2, so an empty
        // list and one that was never filled decode alike, as an empty list.
        value_info_list = Internal.immutableCopyOf("value_info_list", builder.value_info_list);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.key = key;
        builder.value_info_list = Internal.copyOf("value_info_list", value_info_list);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<PortraitInfo, Builder> {
        public String key;
        public List<String> value_info_list = Internal.newMutableList();

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public Builder value_info_list(List<String> value_info_list) {
            // Rejects a null list or element, then keeps the caller's list by reference. Edits to
            // it before build() are included in the copy.
            Internal.checkElementsNotNull(value_info_list);
            this.value_info_list = value_info_list;
            return this;
        }

        @Override
        public PortraitInfo build() {
            return new PortraitInfo(this, buildUnknownFields());
        }
    }
}
