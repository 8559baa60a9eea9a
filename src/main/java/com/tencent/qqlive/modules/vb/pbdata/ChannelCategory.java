/*
 * Holds a Wire protobuf message with two optional strings, id at tag 1 and name at tag 2, plus
 * unrecognised fields kept as raw bytes. The nested Adapter decodes into a Builder and builds it
 * once the reader reports the end of the message, encodes id, then name, then the unknown bytes,
 * and sizes exactly that output. Equality and hashing cover both strings and the unknown fields,
 * so two categories that differ only in an unknown field are unequal.
 */
package com.tencent.qqlive.modules.vb.pbdata;

import androidx.activity.result.d_2;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.Objects;

import okio.ByteString;

public final class ChannelCategory extends Message<ChannelCategory, ChannelCategory.Builder> {
    public static final ProtoAdapter<ChannelCategory> ADAPTER;
    private static final long serialVersionUID = 0;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String id;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String name;

    public static final class Adapter extends ProtoAdapter {
        @Override
        public Object decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                // Tag 1 fills id, tag 2 fills name, and any other tag is kept as an unknown field
                // with the encoding the reader reports; a repeated tag replaces the earlier value.
                if (nextTag != -1) {
                    if (nextTag == 1) {
                        builder.id = ProtoAdapter.STRING.decode(protoReader);
                    } else if (nextTag != 2) {
                        FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                    } else {
                        builder.name = ProtoAdapter.STRING.decode(protoReader);
                    }
                } else {
                    // endMessage must be paired with the token returned by beginMessage above
                    // before building, so that the reader leaves this message's bounds.
                    protoReader.endMessage(beginMessage);
                    return builder.build();
                }
            }
        }

        @Override
        public void encode(ProtoWriter protoWriter, Object obj) throws IOException {
            ChannelCategory channelCategory = (ChannelCategory) obj;
            String str = channelCategory.id;
            // Each field is written only when non-null; the fixed order of tag 1, tag 2, then
            // unknown bytes is what encodedSize below assumes.
            if (str != null) {
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 1, str);
            }
            String str2 = channelCategory.name;
            if (str2 != null) {
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 2, str2);
            }
            protoWriter.writeBytes(channelCategory.unknownFields());
        }

        @Override
        public int encodedSize(Object obj) {
            ChannelCategory channelCategory = (ChannelCategory) obj;
            String str = channelCategory.id;
            int i = 0;
            int encodedSizeWithTag = str != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, str) : 0;
            String str2 = channelCategory.name;
            if (str2 != null) {
                i = ProtoAdapter.STRING.encodedSizeWithTag(2, str2);
            }
            // Sums the tagged size of each non-null string and the raw unknown bytes; any field
            // added to encode must be added here too, or the length prefix that an enclosing
            // message writes from this size will be wrong.
            return channelCategory.unknownFields().size() + i + encodedSizeWithTag;
        }

        @Override
        public Object redact(Object obj) {
            ChannelCategory channelCategory = (ChannelCategory) obj;
            Objects.requireNonNull(channelCategory);
            Builder builder = new Builder();
            builder.id = channelCategory.id;
            builder.name = channelCategory.name;
            builder.addUnknownFields(channelCategory.unknownFields());
            // Both strings are carried over and the unknown fields removed, so the redacted copy
            // differs from the input only in its unknown fields.
            builder.clearUnknownFields();
            return builder.build();
        }

        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, ChannelCategory.class);
        }
    }

    static {
        ADAPTER = new Adapter();
    }

    @Override
    public com.squareup.wire.Message.Builder newBuilder() {
        Builder builder = new Builder();
        builder.id = this.id;
        builder.name = this.name;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Arguments follow tag order: id, then name, then the unknown-field bytes.
     */
    public ChannelCategory(String str, String str2, ByteString byteString) {
        super(ADAPTER, byteString);
        this.id = str;
        this.name = str2;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ChannelCategory)) {
            return false;
        }
        ChannelCategory channelCategory = (ChannelCategory) obj;
        // Unknown fields are compared first; the strings are compared null-safely through
        // Internal.equals.
        return unknownFields().equals(channelCategory.unknownFields()) && Internal.equals(this.id, channelCategory.id) && Internal.equals(this.name, channelCategory.name);
    }

    @Override
    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int hashCode = unknownFields().hashCode() * 37;
        String str = this.id;
        int hashCode2 = (hashCode + (str != null ? str.hashCode() : 0)) * 37;
        String str2 = this.name;
        int hashCode3 = hashCode2 + (str2 != null ? str2.hashCode() : 0);
        this.hashCode = hashCode3;
        return hashCode3;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.id != null) {
            sb.append(", id=");
            sb.append(this.id);
        }
        if (this.name != null) {
            sb.append(", name=");
            sb.append(this.name);
        }
        return d_2.j(sb, 0, 2, "ChannelCategory{", '}');
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<ChannelCategory, Builder> {
        public String id;
        public String name;

        @Override
        public ChannelCategory build() {
            return new ChannelCategory(this.id, this.name, super.buildUnknownFields());
        }
    }
}
