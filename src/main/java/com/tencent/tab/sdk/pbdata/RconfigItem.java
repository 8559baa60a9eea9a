/*
 * Holds one remote config entry as an immutable Wire protobuf message: a string key at tag 1, a
 * string value at tag 2, and the bytes of any unknown tags it was decoded with. The nested Builder
 * collects values, and build() freezes them into a message. ProtoAdapter_RconfigItem turns
 * messages into bytes and back, and newBuilder() copies a message into a builder so a changed copy
 * can be made. Unknown fields pass through decode, equals, hashCode and encode, so bytes from a
 * newer schema survive a round trip.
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
 * One remote config entry: its key and its value as text.
 */
public final class RconfigItem extends Message<RconfigItem, RconfigItem.Builder> {
    public static final ProtoAdapter<RconfigItem> ADAPTER = new ProtoAdapter_RconfigItem();

    private static final long serialVersionUID = 0L;

    /**
     * The constructors never apply these defaults. A field missing from the bytes decodes as null,
     * and null fields are skipped when writing.
     */
    public static final String DEFAULT_KEY = "";

    public static final String DEFAULT_VALUE = "";

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String key;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String value;

    public RconfigItem(String key, String value) {
        this(key, value, ByteString.EMPTY);
    }

    public RconfigItem(String key, String value, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof RconfigItem)) return false;
        RconfigItem o = (RconfigItem) other;
        // Unknown fields count here: two items with the same key and value but different unknown
        // bytes are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(key, o.key)
                && Internal.equals(value, o.value);
    }

    @Override
    public int hashCode() {
        // The hash is cached in Message's hashCode field, where 0 means not yet computed. A hash
        // that really is 0 is recomputed on each call, which gives the same result because the
        // fields are final.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (key != null ? key.hashCode() : 0);
            result = result * 37 + (value != null ? value.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.key = key;
        builder.value = value;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (key != null) builder.append(", key=").append(key);
        if (value != null) builder.append(", value=").append(value);
        // Each present field adds a leading ", ", and the first two characters are then replaced
        // by the class name. Key "a" with a null value gives RconfigItem{key=a}; with both null,
        // the replace on an empty builder gives RconfigItem{}.
        return builder.replace(0, 2, "RconfigItem{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<RconfigItem, Builder> {
        public String key;

        public String value;

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public Builder value(String value) {
            this.value = value;
            return this;
        }

        @Override
        public RconfigItem build() {
            return new RconfigItem(key, value, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_RconfigItem extends ProtoAdapter<RconfigItem> {
        public ProtoAdapter_RconfigItem() {
            super(FieldEncoding.LENGTH_DELIMITED, RconfigItem.class);
        }

        @Override
        public int encodedSize(RconfigItem value) {
            // This must agree with encode field for field: null fields add nothing, and the
            // unknown bytes are counted as they are written.
            return (value.key != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.key) : 0)
                    + (value.value != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.value) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, RconfigItem value) throws IOException {
            if (value.key != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.key);
            if (value.value != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.value);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public RconfigItem decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message. A repeated tag overwrites the earlier
            // value through the builder.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.key(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.value(ProtoAdapter.STRING.decode(reader)); break;
                    // An unknown tag is read with the encoding found on the wire and kept, so
                    // encode writes it back unchanged.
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
        public RconfigItem redact(RconfigItem value) {
            // Key and value are kept; only the unknown fields are dropped.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
