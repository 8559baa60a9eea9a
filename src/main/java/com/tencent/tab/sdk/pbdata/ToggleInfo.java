/*
 * Carries one toggle as an immutable Wire protobuf message: a string key at tag 1, a ToggleStatus
 * at tag 2, a nested GrayPolicyInfo at tag 3, and the bytes of any unknown tags. Values enter
 * through the Builder or the constructors, and newBuilder() copies a message back into a builder
 * for edits. ProtoAdapter_ToggleInfo writes and reads the wire form and hands the nested message
 * to GrayPolicyInfo.ADAPTER. A status number this build has no constant for is kept as an unknown
 * field, so a decode and re-encode preserves it.
 */
package com.tencent.tab.sdk.pbdata;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

/**
 * One toggle: its key, its status and the experiment that decided it.
 */
public final class ToggleInfo extends Message<ToggleInfo, ToggleInfo.Builder> {
    public static final ProtoAdapter<ToggleInfo> ADAPTER = new ProtoAdapter_ToggleInfo();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_KEY = "";

    /**
     * The default is OFF, wire number 0, but the constructors never apply it. A message decoded
     * without tag 2 has a null status, not OFF.
     */
    public static final ToggleStatus DEFAULT_STATUS = ToggleStatus.TOGGLE_STATUS_OFF;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String key;

    @WireField(tag = 2, adapter = "com.tencent.tab.sdk.pbdata.ToggleStatus#ADAPTER")
    public final ToggleStatus status;

    @WireField(tag = 3, adapter = "com.tencent.tab.sdk.pbdata.GrayPolicyInfo#ADAPTER")
    public final GrayPolicyInfo exp_data;

    public ToggleInfo(String key, ToggleStatus status, GrayPolicyInfo exp_data) {
        this(key, status, exp_data, ByteString.EMPTY);
    }

    public ToggleInfo(String key, ToggleStatus status, GrayPolicyInfo exp_data, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.key = key;
        this.status = status;
        this.exp_data = exp_data;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ToggleInfo)) return false;
        ToggleInfo o = (ToggleInfo) other;
        // exp_data is compared through its own equals, so equality reaches into the nested policy.
        // Unknown fields also count.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(key, o.key)
                && Internal.equals(status, o.status)
                && Internal.equals(exp_data, o.exp_data);
    }

    @Override
    public int hashCode() {
        // The hash is cached with 0 meaning unset. Each field is mixed in with factor 37,
        // including the nested policy's own hash.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (key != null ? key.hashCode() : 0);
            result = result * 37 + (status != null ? status.hashCode() : 0);
            result = result * 37 + (exp_data != null ? exp_data.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.key = key;
        builder.status = status;
        builder.exp_data = exp_data;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (key != null) builder.append(", key=").append(key);
        if (status != null) builder.append(", status=").append(status);
        if (exp_data != null) builder.append(", exp_data=").append(exp_data);
        // exp_data is printed through its own toString. With every field null, the result is
        // ToggleInfo{}.
        return builder.replace(0, 2, "ToggleInfo{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<ToggleInfo, Builder> {
        public String key;

        public ToggleStatus status;

        public GrayPolicyInfo exp_data;

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public Builder status(ToggleStatus status) {
            this.status = status;
            return this;
        }

        public Builder exp_data(GrayPolicyInfo exp_data) {
            this.exp_data = exp_data;
            return this;
        }

        @Override
        public ToggleInfo build() {
            return new ToggleInfo(key, status, exp_data, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_ToggleInfo extends ProtoAdapter<ToggleInfo> {
        public ProtoAdapter_ToggleInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, ToggleInfo.class);
        }

        @Override
        public int encodedSize(ToggleInfo value) {
            // This must agree with encode. The nested policy's size from encodedSizeWithTag
            // includes its tag and length prefix.
            return (value.key != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.key) : 0)
                    + (value.status != null ? ToggleStatus.ADAPTER.encodedSizeWithTag(2, value.status) : 0)
                    + (value.exp_data != null ? GrayPolicyInfo.ADAPTER.encodedSizeWithTag(3, value.exp_data) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ToggleInfo value) throws IOException {
            if (value.key != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.key);
            if (value.status != null) ToggleStatus.ADAPTER.encodeWithTag(writer, 2, value.status);
            // The nested message goes out as a length-delimited field, written by its own adapter.
            if (value.exp_data != null) GrayPolicyInfo.ADAPTER.encodeWithTag(writer, 3, value.exp_data);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ToggleInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.key(ProtoAdapter.STRING.decode(reader)); break;
                    // A status number with no ToggleStatus constant, say 5, makes the adapter
                    // throw. The catch keeps 5 as an unknown varint at tag 2, so status stays
                    // unset and encode later writes 5 back from the unknown bytes.
                    case 2: {
                        try {
                            builder.status(ToggleStatus.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    // If tag 3 occurs more than once, the last nested message replaces the earlier
                    // one; the two are not merged.
                    case 3: builder.exp_data(GrayPolicyInfo.ADAPTER.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public ToggleInfo redact(ToggleInfo value) {
            Builder builder = value.newBuilder();
            // Redaction reaches into the nested policy, so its unknown fields are dropped too. Key
            // and status stay.
            if (builder.exp_data != null) builder.exp_data = GrayPolicyInfo.ADAPTER.redact(builder.exp_data);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
