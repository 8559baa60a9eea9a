/*
 * Holds a Wire protobuf message with two optional numbers, a 32-bit integer under tag 1 and a
 * 64-bit integer under tag 2, plus any unrecognised tags. ProtoAdapter_RedDotInfo decodes bytes
 * into a Builder and builds the message. It encodes a message by writing each non-null field with
 * its tag and then the saved unknown bytes. newBuilder puts the values back into a Builder so a
 * changed message can be rebuilt. Null means the field is absent: it is skipped on encode, and it
 * stays null when its tag never appears on decode.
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
 * 红点信息数据
 */
public final class RedDotInfo extends Message<RedDotInfo, RedDotInfo.Builder> {
    public static final ProtoAdapter<RedDotInfo> ADAPTER = new ProtoAdapter_RedDotInfo();

    private static final long serialVersionUID = 0L;

    /**
     * 是否显示红点
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer show_red_dot;

    /**
     * 间隔时间
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long interval_time;

    public RedDotInfo(Integer show_red_dot, Long interval_time, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.show_red_dot = show_red_dot;
        this.interval_time = interval_time;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        // Integer and Long are immutable, so sharing the references between message and builder is
        // enough.
        builder.show_red_dot = show_red_dot;
        builder.interval_time = interval_time;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else {
            if (!(other instanceof RedDotInfo)) {
                return false;
            } else {
                RedDotInfo o = (RedDotInfo)other;
                // Internal.equals treats two nulls as equal, so an absent field matches only
                // another absent one; unknown fields are compared too.
                return Internal.equals(unknownFields(), o.unknownFields()) && Internal.equals(show_red_dot, o.show_red_dot) && Internal.equals(interval_time, o.interval_time);
            }
        }
    }

    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Worked example with show_red_dot 1 and interval_time null: start from the
            // unknown-field hash h, then h*37+1, then (h*37+1)*37+0. The result is cached in
            // hashCode unless it comes to 0.
            result = unknownFields().hashCode();
            result = result * 37 + (show_red_dot != null ? show_red_dot.hashCode() : 0);
            result = result * 37 + (interval_time != null ? interval_time.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (show_red_dot != null) {
            builder.append(", show_red_dot=").append(show_red_dot);
        }

        if (interval_time != null) {
            builder.append(", interval_time=").append(interval_time);
        }

        return d_2.j(builder, 0, 2, "RedDotInfo{", '}');
    }

    public static final class ProtoAdapter_RedDotInfo extends ProtoAdapter<RedDotInfo> {
        public ProtoAdapter_RedDotInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, RedDotInfo.class);
        }

        public int encodedSize(RedDotInfo value) {
            // Example: show_red_dot 1 takes 1 tag byte and 1 varint byte, so 2. interval_time 300
            // takes 1 tag byte and 2 varint bytes, so 3. The total is 5 plus the unknown bytes. A
            // negative INT32 takes 10 varint bytes, because protobuf sign-extends it.
            return (value.show_red_dot != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.show_red_dot) : 0) + (value.interval_time != null ? ProtoAdapter.INT64.encodedSizeWithTag(2, value.interval_time) : 0) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, RedDotInfo value) throws IOException {
            if (value.show_red_dot != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 1, value.show_red_dot);
            }

            if (value.interval_time != null) {
                ProtoAdapter.INT64.encodeWithTag(writer, 2, value.interval_time);
            }

            // Unknown fields are appended after the known tags, matching encodedSize, which adds
            // their size last.
            writer.writeBytes(value.unknownFields());
        }

        public RedDotInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                // -1 from nextTag marks the end of this message; endMessage closes the span opened
                // by beginMessage.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch (tag) {
                    case 1:
                        // If tag 1 occurs more than once, the last value read replaces the earlier
                        // ones.
                        builder.show_red_dot = ProtoAdapter.INT32.decode(reader);
                        break;
                    case 2:
                        builder.interval_time = ProtoAdapter.INT64.decode(reader);
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are read with the raw adapter for their wire type and
                        // stored in the builder, so encode writes them back.
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                        break;
                }
            }
        }

        public RedDotInfo redact(RedDotInfo value) {
            // Keeps both numbers and drops only the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<RedDotInfo, RedDotInfo.Builder> {
        public Integer show_red_dot;
        public Long interval_time;

        public Builder() {
        }

        /**
         * Fields left null stay absent in the built message.
         */
        public RedDotInfo build() {
            return new RedDotInfo(show_red_dot, interval_time, super.buildUnknownFields());
        }
    }
}
