/*
 * Holds a Wire protobuf message made of an optional 32-bit integer under tag 1 and two optional
 * strings under tags 2 and 3, plus any unrecognised tags. Adapter reads bytes into a Builder until
 * the message ends and then builds. It writes each non-null field with its tag, in tag order,
 * followed by the saved unknown bytes. newBuilder returns the values to a Builder so a changed
 * copy can be built. Every known field may be null, meaning absent, and each method checks for
 * that before using it.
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

import okio.ByteString;

/**
 * 搜索配置数据
 */
public final class SearchConfig extends Message<SearchConfig, SearchConfig.Builder> {
    /**
     * Handed to the superclass by the constructor, so each instance encodes and decodes through
     * it.
     */
    public static final ProtoAdapter<SearchConfig> ADAPTER = new Adapter();

    private static final long serialVersionUID = 0L;

    /**
     * 搜索类型
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer search_type;

    /**
     * 搜索栏的色调
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String search_bar_color;

    /**
     * 搜索数据取值的key
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String search_data_key;

    public SearchConfig(Integer search_type, String search_bar_color, String search_data_key, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.search_type = search_type;
        this.search_bar_color = search_bar_color;
        this.search_data_key = search_data_key;
    }

    @Override
    public Builder newBuilder() {
        // All three values are immutable, so copying the references into the builder is enough.
        Builder builder = new Builder();
        builder.search_type = this.search_type;
        builder.search_bar_color = this.search_bar_color;
        builder.search_data_key = this.search_data_key;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof SearchConfig)) {
            return false;
        } else {
            SearchConfig o = (SearchConfig) other;
            // Two instances are equal only if all three fields match, nulls included, and their
            // unknown fields match as well.
            return Internal.equals(this.unknownFields(), o.unknownFields()) && Internal.equals(this.search_type, o.search_type) && Internal.equals(this.search_bar_color, o.search_bar_color) && Internal.equals(this.search_data_key, o.search_data_key);
        }
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.search_type != null ? this.search_type.hashCode() : 0);
            result = result * 37 + (this.search_bar_color != null ? this.search_bar_color.hashCode() : 0);
            // Example with search_type 2 and both strings null: from the unknown-field hash h it
            // goes to h*37+2, then *37+0 twice. A non-zero result is cached in the inherited
            // hashCode field.
            result = result * 37 + (this.search_data_key != null ? this.search_data_key.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        // Only non-null fields are appended, each after a leading comma and space.
        StringBuilder builder = new StringBuilder();
        if (this.search_type != null) {
            builder.append(", search_type=").append(this.search_type);
        }

        if (this.search_bar_color != null) {
            builder.append(", search_bar_color=").append(this.search_bar_color);
        }

        if (this.search_data_key != null) {
            builder.append(", search_data_key=").append(this.search_data_key);
        }

        return d_2.j(builder, 0, 2, "SearchConfig{", '}');
    }

    public static final class Adapter extends ProtoAdapter<SearchConfig> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SearchConfig.class);
        }

        public int encodedSize(SearchConfig value) {
            // Example: search_type 2 is 2 bytes, search_bar_color "#fff" is 1 tag + 1 length + 4 =
            // 6, and a null search_data_key is 0. That gives 8 plus the unknown bytes. An empty
            // string still costs 2 bytes, because null, not empty, means absent.
            return (value.search_type != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.search_type) : 0) + (value.search_bar_color != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.search_bar_color) : 0) + (value.search_data_key != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.search_data_key) : 0) + value.unknownFields().size();
        }


        public void encode(ProtoWriter writer, SearchConfig value) throws IOException {
            if (value.search_type != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 1, value.search_type);
            }

            if (value.search_bar_color != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.search_bar_color);
            }

            if (value.search_data_key != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.search_data_key);
            }

            // Unknown fields go after the known tags, so encodedSize also counts their size last.
            writer.writeBytes(value.unknownFields());
        }

        public SearchConfig decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();

            while (true) {
                int tag = reader.nextTag();
                // nextTag gives -1 at the end of the message; endMessage must receive the token
                // from beginMessage before the Builder is built.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch (tag) {
                    case 1:
                        builder.search_type = ProtoAdapter.INT32.decode(reader);
                        break;
                    case 2:
                        // A tag seen twice keeps its last value, since the assignment replaces the
                        // earlier one.
                        builder.search_bar_color = ProtoAdapter.STRING.decode(reader);
                        break;
                    case 3:
                        builder.search_data_key = ProtoAdapter.STRING.decode(reader);
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Other tags are decoded with the raw adapter for their wire type and
                        // kept, so encode writes them back after the known fields.
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        public SearchConfig redact(SearchConfig value) {
            // Strips the unknown fields and leaves the three known values untouched.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<SearchConfig, Builder> {
        public Integer search_type;
        public String search_bar_color;

        public String search_data_key;

        public Builder() {
        }

        public SearchConfig build() {
            // Fields never set stay null and are treated as absent by encode and toString.
            return new SearchConfig(this.search_type, this.search_bar_color, this.search_data_key, super.buildUnknownFields());
        }
    }
}
