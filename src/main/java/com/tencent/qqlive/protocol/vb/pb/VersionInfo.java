/*
 * Defines a Wire protobuf message of five string fields and two int32 fields, tags 1 to 7, all
 * optional. The constructor copies each builder field into a final field of the same name, with no
 * checks. newBuilder does the reverse and also carries the unknown fields. As a result, a field
 * added to the schema later survives a decode, builder and encode round trip here. ADAPTER,
 * derived from the annotations, does all encoding and decoding.
 */
package com.tencent.qqlive.protocol.vb.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;

/**
 * App and platform versions in the request head.
 */
public final class VersionInfo extends Message<VersionInfo, VersionInfo.Builder> {
    public static final ProtoAdapter<VersionInfo> ADAPTER = ProtoAdapter.newMessageAdapter(VersionInfo.class);

    /**
     * The string fields can be null, which means the field is left out of the encoded message.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String app_version_name;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String app_version_code;

    /**
     * The INT32 fields are boxed Integer, so null (unset) is distinct from 0.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer platform_id;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String platform_version;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String app_id;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String sdk_version;

    /**
     * Same encoding as platform_id; a null value is simply not written.
     */
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer test_code;

    public VersionInfo(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Values are copied as they are, with no defaulting, so an unset builder field stays null
        // in the message.
        app_version_name = builder.app_version_name;
        app_version_code = builder.app_version_code;
        platform_id = builder.platform_id;
        platform_version = builder.platform_version;
        app_id = builder.app_id;
        sdk_version = builder.sdk_version;
        test_code = builder.test_code;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.app_version_name = app_version_name;
        builder.app_version_code = app_version_code;
        builder.platform_id = platform_id;
        builder.platform_version = platform_version;
        builder.app_id = app_id;
        builder.sdk_version = sdk_version;
        builder.test_code = test_code;
        // This keeps tags this class does not know when the message is rebuilt.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * All builder fields start null; build() never fails for missing values because every field is
     * optional.
     */
    public static final class Builder extends Message.Builder<VersionInfo, Builder> {
        public String app_version_name;
        public String app_version_code;
        public Integer platform_id;
        public String platform_version;
        public String app_id;
        public String sdk_version;
        public Integer test_code;

        public Builder app_version_name(String app_version_name) {
            this.app_version_name = app_version_name;
            return this;
        }

        public Builder app_version_code(String app_version_code) {
            this.app_version_code = app_version_code;
            return this;
        }

        public Builder platform_id(Integer platform_id) {
            this.platform_id = platform_id;
            return this;
        }

        public Builder platform_version(String platform_version) {
            this.platform_version = platform_version;
            return this;
        }

        public Builder app_id(String app_id) {
            this.app_id = app_id;
            return this;
        }

        public Builder sdk_version(String sdk_version) {
            this.sdk_version = sdk_version;
            return this;
        }

        public Builder test_code(Integer test_code) {
            this.test_code = test_code;
            return this;
        }

        @Override
        public VersionInfo build() {
            // buildUnknownFields attaches any unknown fields added through the builder.
            return new VersionInfo(this, buildUnknownFields());
        }
    }
}
