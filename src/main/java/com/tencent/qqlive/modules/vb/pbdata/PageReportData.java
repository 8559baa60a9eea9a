/*
 * Holds one Wire protobuf message with an optional string under tag 1 and a string-to-string map
 * under tag 2, together with any unrecognised tags read off the wire. Adapter reads bytes into a
 * Builder field by field and then calls build. Going the other way, it writes the known fields in
 * tag order and then the saved unknown bytes. newBuilder turns a message back into a Builder so it
 * can be changed and rebuilt. The map is never null on a built message, and equals, hashCode,
 * toString and the Adapter all rely on that.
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
import java.util.Map;

import okio.ByteString;

public final class PageReportData extends Message<PageReportData, PageReportData.Builder> {
    /**
     * Shared codec handed to the Message superclass by the constructor, so every instance encodes
     * and decodes through it.
     */
    public static final ProtoAdapter<PageReportData> ADAPTER = new Adapter();

    private static final long serialVersionUID = 0L;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String page_id;

    @WireField(
            tag = 2,
            keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final Map<String, String> element_params;

    /**
     * The map goes through Internal.immutableCopyOf, so a built message keeps its own map and
     * later edits to the builder's map do not reach it.
     */
    public PageReportData(String page_id, Map<String, String> element_params, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.page_id = page_id;
        this.element_params = Internal.immutableCopyOf("element_params", element_params);
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.page_id = this.page_id;
        // Internal.copyOf gives the builder a separate mutable map, so putting entries into the
        // builder leaves this message unchanged.
        builder.element_params = Internal.copyOf("element_params", this.element_params);
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof PageReportData)) {
            return false;
        } else {
            PageReportData o = (PageReportData)other;
            // Unknown fields count toward equality: two messages with the same page_id and map but
            // different unrecognised tags are not equal.
            return Internal.equals(this.unknownFields(), o.unknownFields()) && Internal.equals(this.page_id, o.page_id) && this.element_params.equals(o.element_params);
        }
    }

    public int hashCode() {
        // The cached value uses 0 as not yet computed, so a message whose hash really works out to
        // 0 recomputes it on every call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.page_id != null ? this.page_id.hashCode() : 0);
            result = result * 37 + this.element_params.hashCode();
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.page_id != null) {
            builder.append(", page_id=").append(this.page_id);
        }

        // A null page_id and an empty map add nothing to the text.
        if (!this.element_params.isEmpty()) {
            builder.append(", element_params=").append(this.element_params);
        }

        return d_2.j(builder, 0, 2, "PageReportData{", '}');
    }

    public static final class Adapter extends ProtoAdapter<PageReportData> {
        public final ProtoAdapter<Map<String, String>> mapAdapter = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, PageReportData.class);
        }

        public int encodedSize(PageReportData value) {
            // Example: page_id "abc" costs 1 tag byte, 1 length byte and 3 data bytes, so 5. A map
            // entry "a" to "b" is a nested record with the key under tag 1 and the value under tag
            // 2, 3 bytes each, so 6 inside plus 1 tag byte and 1 length byte, which is 8. That
            // gives 13 in all, and an empty map adds 0.
            return (value.page_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.page_id) : 0) + this.mapAdapter.encodedSizeWithTag(2, value.element_params) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, PageReportData value) throws IOException {
            if (value.page_id != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.page_id);
            }

            this.mapAdapter.encodeWithTag(writer, 2, value.element_params);
            // Unknown bytes go last, after the known tags, so tags this class does not know
            // survive a decode and re-encode.
            writer.writeBytes(value.unknownFields());
        }

        public PageReportData decode(ProtoReader reader) throws IOException {
            PageReportData.Builder builder = new PageReportData.Builder();
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once this message's bytes end; endMessage must take the token
                // from beginMessage before the builder is built.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch (tag) {
                    case 1:
                        builder.page_id = ProtoAdapter.STRING.decode(reader);
                        break;
                    case 2:
                        // Each map entry arrives as its own tag-2 record; putAll merges it into
                        // the builder's map, so a key seen twice keeps the later value.
                        builder.element_params.putAll(this.mapAdapter.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Any other tag is read with the raw adapter for its wire type and stored
                        // on the builder, so encode writes it back.
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                        break;
                }
            }
        }

        public PageReportData redact(PageReportData value) {
            // Only the unknown fields are dropped; page_id and the map are kept as they are.
            PageReportData.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<PageReportData, PageReportData.Builder> {
        public String page_id;
        /**
         * Starts as an empty mutable map so decode can putAll into it; it must stay non-null for
         * build and for the methods that use the built map.
         */
        public Map<String, String> element_params = Internal.newMutableMap();

        public Builder() {
        }

        public PageReportData build() {
            return new PageReportData(this.page_id, this.element_params, super.buildUnknownFields());
        }
    }
}
