/*
 * Holds a Wire protobuf message with an optional 32-bit integer under tag 1, a string-to-string
 * map under tag 2 and an optional string under tag 3, plus unrecognised tags. Adapter decodes
 * bytes tag by tag into a Builder and calls build. It encodes each present field in tag order,
 * followed by the saved unknown bytes. The map is never null once built: the Builder creates it
 * empty, the constructor stores it through Internal.immutableCopyOf, and equals, hashCode,
 * toString and encode call its methods without a null check. newBuilder returns the values to a
 * Builder with its own copy of the map, so a message can be changed and rebuilt.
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

/**
 * 请求配置数据
 */
public final class RequestConfig extends Message<RequestConfig, RequestConfig.Builder> {
    /**
     * Passed to the superclass by the constructor; callers encode and decode through it.
     */
    public static final ProtoAdapter<RequestConfig> ADAPTER = new Adapter();

    private static final long serialVersionUID = 0L;

    /**
     *  请求类型
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer request_type;

    /**
     * pb请求的参数
     */
    @WireField(
            tag = 2,
            keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final Map<String, String> pb_request_map;

    /**
     * 子数据取值的key
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String sub_data_key;

    public RequestConfig(Integer request_type, Map<String, String> pb_request_map, String sub_data_key,
                         ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.request_type = request_type;
        // The message keeps an immutable map apart from the builder's, so later edits to the
        // builder do not reach this instance.
        this.pb_request_map = Internal.immutableCopyOf("pb_request_map", pb_request_map);
        this.sub_data_key = sub_data_key;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.request_type = this.request_type;
        // The builder gets its own mutable map, so putting entries into it leaves this message
        // unchanged.
        builder.pb_request_map = Internal.copyOf("pb_request_map", this.pb_request_map);
        builder.sub_data_key = this.sub_data_key;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof RequestConfig)) {
            return false;
        } else {
            RequestConfig o = (RequestConfig) other;
            // Map equality is entry by entry and does not depend on insertion order; unknown
            // fields take part as well.
            return Internal.equals(this.unknownFields(), o.unknownFields()) && Internal.equals(this.request_type, o.request_type) && this.pb_request_map.equals(o.pb_request_map) && Internal.equals(this.sub_data_key, o.sub_data_key);
        }
    }

    @Override
    public int hashCode() {
        // 0 means not computed yet, so a hash that really is 0 is recomputed on every call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.request_type != null ? this.request_type.hashCode() : 0);
            result = result * 37 + this.pb_request_map.hashCode();
            result = result * 37 + (this.sub_data_key != null ? this.sub_data_key.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.request_type != null) {
            builder.append(", request_type=").append(this.request_type);
        }

        // An empty map is left out of the text, the same way null scalars are.
        if (!this.pb_request_map.isEmpty()) {
            builder.append(", pb_request_map=").append(this.pb_request_map);
        }

        if (this.sub_data_key != null) {
            builder.append(", sub_data_key=").append(this.sub_data_key);
        }

        return d_2.j(builder, 0, 2, "RequestConfig{", '}');
    }

    public static final class Adapter extends ProtoAdapter<RequestConfig> {
        /**
         * Encodes each map entry as a nested record with the key under tag 1 and the value under
         * tag 2.
         */
        public final ProtoAdapter<Map<String, String>> mapAdapter = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, RequestConfig.class);
        }

        public int encodedSize(RequestConfig value) {
            // Example: request_type 1 is 2 bytes. The map with "k" to "v" is 8 bytes: 6 inside the
            // entry plus a tag byte and a length byte. sub_data_key "ab" is 1+1+2, so 4. That
            // makes 14 plus the unknown bytes, and an empty map adds 0.
            return (value.request_type != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.request_type) : 0) + this.mapAdapter.encodedSizeWithTag(2, value.pb_request_map) + (value.sub_data_key != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.sub_data_key) : 0) + value.unknownFields().size();
        }


        public void encode(ProtoWriter writer, RequestConfig value) throws IOException {
            if (value.request_type != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 1, value.request_type);
            }

            // Called even for an empty map, which then writes nothing.
            this.mapAdapter.encodeWithTag(writer, 2, value.pb_request_map);
            if (value.sub_data_key != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.sub_data_key);
            }

            writer.writeBytes(value.unknownFields());
        }

        public RequestConfig decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();

            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch (tag) {
                    case 1:
                        builder.request_type = ProtoAdapter.INT32.decode(reader);
                        break;
                    case 2:
                        // Every tag-2 record holds one entry; putAll adds it to the builder's map,
                        // and a repeated key keeps the last value.
                        builder.pb_request_map.putAll(this.mapAdapter.decode(reader));
                        break;
                    case 3:
                        builder.sub_data_key = ProtoAdapter.STRING.decode(reader);
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Tags other than 1 to 3 are kept as unknown fields so that encode can
                        // write them back.
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        public RequestConfig redact(RequestConfig value) {
            Builder builder = value.newBuilder();
            // redact drops only the unknown fields; request_type, the map and sub_data_key
            // survive.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<RequestConfig, Builder> {
        public Integer request_type;
        public Map<String, String> pb_request_map;

        public String sub_data_key;

        public Builder() {
            // Must stay non-null: decode calls putAll on it and build hands it to the constructor.
            this.pb_request_map = Internal.newMutableMap();
        }

        public RequestConfig build() {
            return new RequestConfig(this.request_type, this.pb_request_map, this.sub_data_key,
                    super.buildUnknownFields());
        }
    }
}
