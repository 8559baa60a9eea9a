/*
 * Immutable Wire protobuf message of fourteen nullable fields: int32 screen metrics, strings for
 * identity and model, an int32 type, and two UISizeType enums encoded through that enum's own
 * adapter. A field left null is not written, and it decodes back as null. The constructor copies
 * every Builder field in tag order and newBuilder() does the reverse plus unknown fields. A new
 * field therefore has to be added in four places: the message field, the constructor, newBuilder()
 * and the Builder.
 */
package com.tencent.qqlive.protocol.vb.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;

/**
 * Device part of the request head: screen, model and UI size types.
 */
public final class DeviceInfo extends Message<DeviceInfo, DeviceInfo.Builder> {
    /**
     * The reflective adapter pairs each annotated field with the Builder field of the same name,
     * so the two sets of names must stay identical.
     */
    public static final ProtoAdapter<DeviceInfo> ADAPTER = ProtoAdapter.newMessageAdapter(DeviceInfo.class);

    /**
     * Tags 1 to 14 are the wire identity of the fields, and names are not sent. Renumbering a tag
     * makes the peer read the value into a different field.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer screen_width;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer screen_height;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer density_dpi;

    /**
     * This string is separate from the int32 at tag 3. Nothing here keeps the two values
     * consistent.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String screen_density_dpi;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String device_id;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String device_serial;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String device_model;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String manufacturer;

    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer device_type;

    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String host_app_name;

    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String manifest_guid;

    /**
     * The adapter is named in a string and resolved by reflection, so renaming or moving
     * UISizeType fails at runtime rather than at compile time.
     */
    @WireField(tag = 12, adapter = "com.tencent.qqlive.protocol.vb.pb.UISizeType#ADAPTER")
    public final UISizeType max_ui_size_type;

    @WireField(tag = 13, adapter = "com.tencent.qqlive.protocol.vb.pb.UISizeType#ADAPTER")
    public final UISizeType window_ui_size_type;

    @WireField(tag = 14, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String device_extra;

    /**
     * Only references are copied. Integers, Strings and enums are immutable, so the built message
     * cannot change through the Builder afterwards.
     */
    public DeviceInfo(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        screen_width = builder.screen_width;
        screen_height = builder.screen_height;
        density_dpi = builder.density_dpi;
        screen_density_dpi = builder.screen_density_dpi;
        device_id = builder.device_id;
        device_serial = builder.device_serial;
        device_model = builder.device_model;
        manufacturer = builder.manufacturer;
        device_type = builder.device_type;
        host_app_name = builder.host_app_name;
        manifest_guid = builder.manifest_guid;
        max_ui_size_type = builder.max_ui_size_type;
        window_ui_size_type = builder.window_ui_size_type;
        device_extra = builder.device_extra;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.screen_width = screen_width;
        builder.screen_height = screen_height;
        builder.density_dpi = density_dpi;
        builder.screen_density_dpi = screen_density_dpi;
        builder.device_id = device_id;
        builder.device_serial = device_serial;
        builder.device_model = device_model;
        builder.manufacturer = manufacturer;
        builder.device_type = device_type;
        builder.host_app_name = host_app_name;
        builder.manifest_guid = manifest_guid;
        builder.max_ui_size_type = max_ui_size_type;
        builder.window_ui_size_type = window_ui_size_type;
        builder.device_extra = device_extra;
        // Unknown tags travel with the new builder so a rebuild keeps them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Public mutable fields plus fluent setters that return this, so calls chain, e.g. new
     * Builder().screen_width(1080).screen_height(2340).build(). Any field not set stays null.
     */
    public static final class Builder extends Message.Builder<DeviceInfo, Builder> {
        public Integer screen_width;
        public Integer screen_height;
        public Integer density_dpi;
        public String screen_density_dpi;
        public String device_id;
        public String device_serial;
        public String device_model;
        public String manufacturer;
        public Integer device_type;
        public String host_app_name;
        public String manifest_guid;
        public UISizeType max_ui_size_type;
        public UISizeType window_ui_size_type;
        public String device_extra;

        public Builder screen_width(Integer screen_width) {
            this.screen_width = screen_width;
            return this;
        }

        public Builder screen_height(Integer screen_height) {
            this.screen_height = screen_height;
            return this;
        }

        public Builder density_dpi(Integer density_dpi) {
            this.density_dpi = density_dpi;
            return this;
        }

        public Builder screen_density_dpi(String screen_density_dpi) {
            this.screen_density_dpi = screen_density_dpi;
            return this;
        }

        public Builder device_id(String device_id) {
            this.device_id = device_id;
            return this;
        }

        public Builder device_serial(String device_serial) {
            this.device_serial = device_serial;
            return this;
        }

        public Builder device_model(String device_model) {
            this.device_model = device_model;
            return this;
        }

        public Builder manufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
            return this;
        }

        public Builder device_type(Integer device_type) {
            this.device_type = device_type;
            return this;
        }

        public Builder host_app_name(String host_app_name) {
            this.host_app_name = host_app_name;
            return this;
        }

        public Builder manifest_guid(String manifest_guid) {
            this.manifest_guid = manifest_guid;
            return this;
        }

        public Builder max_ui_size_type(UISizeType max_ui_size_type) {
            this.max_ui_size_type = max_ui_size_type;
            return this;
        }

        public Builder window_ui_size_type(UISizeType window_ui_size_type) {
            this.window_ui_size_type = window_ui_size_type;
            return this;
        }

        public Builder device_extra(String device_extra) {
            this.device_extra = device_extra;
            return this;
        }

        @Override
        public DeviceInfo build() {
            // buildUnknownFields() supplies whatever unknown tags were added to this builder, such
            // as those brought in by newBuilder().
            return new DeviceInfo(this, buildUnknownFields());
        }
    }
}
