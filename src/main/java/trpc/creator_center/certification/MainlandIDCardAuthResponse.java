/*
 * Holds an optional int32 code under tag 1 and an optional string msg under tag 2, and converts
 * them to and from protobuf bytes through ADAPTER. Instances are immutable. Edits go through
 * newBuilder() and build(), and decode builds its result from a fresh Builder. Unrecognized tags
 * are kept as unknown fields and re-encoded after the declared ones.
 */
package trpc.creator_center.certification;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class MainlandIDCardAuthResponse extends Message<MainlandIDCardAuthResponse, MainlandIDCardAuthResponse.Builder> {
    public static final ProtoAdapter<MainlandIDCardAuthResponse> ADAPTER = new ProtoAdapter_MainlandIDCardAuthResponse();

    private static final long serialVersionUID = 0L;

    /**
     * Only null is skipped when encoding, so an explicit 0 is still written, and a reader can tell
     * an absent code from a zero code.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer code;

    /**
     * Null is omitted. An empty string is still written, as a tag byte plus a zero length byte, 2
     * bytes in all.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String msg;

    /**
     * Performs no validation; both values may be null.
     */
    public MainlandIDCardAuthResponse(Integer code, String msg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.code = code;
        this.msg = msg;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.code = code;
        builder.msg = msg;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof MainlandIDCardAuthResponse)) return false;
        MainlandIDCardAuthResponse o = (MainlandIDCardAuthResponse) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(code, o.code)
                && Internal.equals(msg, o.msg);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field, with 0 meaning not yet computed. With
        // unknown-field hash u, code 7 and msg null, the result is (u*37+7)*37+0.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (code != null ? code.hashCode() : 0);
            result = result * 37 + (msg != null ? msg.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // With code 7 and msg "ok", the builder holds ", code=7, msg=ok", and replace turns it
        // into "MainlandIDCardAuthResponse{code=7, msg=ok}". With neither set, the result is
        // "MainlandIDCardAuthResponse{}".
        StringBuilder builder = new StringBuilder();
        if (code != null) builder.append(", code=").append(code);
        if (msg != null) builder.append(", msg=").append(msg);
        return builder.replace(0, 2, "MainlandIDCardAuthResponse{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<MainlandIDCardAuthResponse, Builder> {
        public Integer code;

        public String msg;

        public Builder() {
        }

        @Override
        public MainlandIDCardAuthResponse build() {
            return new MainlandIDCardAuthResponse(code, msg, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_MainlandIDCardAuthResponse extends ProtoAdapter<MainlandIDCardAuthResponse> {
        public ProtoAdapter_MainlandIDCardAuthResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, MainlandIDCardAuthResponse.class);
        }

        @Override
        public int encodedSize(MainlandIDCardAuthResponse value) {
            // For example, code 7 under tag 1 takes 2 bytes. Code -1 takes 1 tag byte plus 10
            // varint bytes, 11 in all, because a negative int32 is sign-extended to 64 bits. The
            // sum must match what encode writes.
            return (value.code != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.code) : 0)
                    + (value.msg != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.msg) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MainlandIDCardAuthResponse value) throws IOException {
            // Writes the code first, then msg, then the unknown-field bytes unchanged.
            if (value.code != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.code);
            if (value.msg != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.msg);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MainlandIDCardAuthResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // If a tag repeats, the last value read is kept; the loop ends when nextTag returns
            // -1.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.code = ProtoAdapter.INT32.decode(reader); break;
                    case 2: builder.msg = ProtoAdapter.STRING.decode(reader); break;
                    default: {
                        // An unrecognized tag is read with the raw adapter for its wire type and
                        // stored so that encode can write it back.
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
        public MainlandIDCardAuthResponse redact(MainlandIDCardAuthResponse value) {
            // Keeps code and msg unchanged and drops only the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
