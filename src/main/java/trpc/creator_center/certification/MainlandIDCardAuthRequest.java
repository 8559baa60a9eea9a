/*
 * Carries two optional strings, a certification number under tag 1 and a real name under tag 2,
 * and converts them to and from protobuf bytes through ADAPTER. The immutable message is edited by
 * copying it into a Builder with newBuilder() and calling build(). decode fills a fresh Builder
 * from the reader the same way. Tags other than 1 and 2 are kept as unknown fields and written
 * back on encode.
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

public final class MainlandIDCardAuthRequest extends Message<MainlandIDCardAuthRequest, MainlandIDCardAuthRequest.Builder> {
    public static final ProtoAdapter<MainlandIDCardAuthRequest> ADAPTER = new ProtoAdapter_MainlandIDCardAuthRequest();

    private static final long serialVersionUID = 0L;

    /**
     * Tag 1 here, whereas GuardianV2 uses tag 3 for a field of the same name, so the two messages
     * do not share a layout on the wire. Null means absent and writes nothing.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String certification_number;

    /**
     * Tag 2, the same tag GuardianV2 uses for its real_name.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String real_name;

    /**
     * Stores the arguments without any checks, so either string may be null.
     */
    public MainlandIDCardAuthRequest(String certification_number, String real_name, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.certification_number = certification_number;
        this.real_name = real_name;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.certification_number = certification_number;
        builder.real_name = real_name;
        // Carrying the unknown fields into the builder keeps them from being lost when the message
        // is rebuilt.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof MainlandIDCardAuthRequest)) return false;
        MainlandIDCardAuthRequest o = (MainlandIDCardAuthRequest) other;
        // Unknown fields count toward equality, and Internal.equals treats two nulls as equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(certification_number, o.certification_number)
                && Internal.equals(real_name, o.real_name);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field, with 0 meaning not yet computed. With
        // unknown-field hash u and both strings null, the result is (u*37+0)*37+0, which is
        // u*1369.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (certification_number != null ? certification_number.hashCode() : 0);
            result = result * 37 + (real_name != null ? real_name.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each present field appends ", name=value", and replace swaps the first ", " for the
        // prefix. With only real_name "x" set, the result is
        // "MainlandIDCardAuthRequest{real_name=x}". Both strings are printed exactly as stored.
        StringBuilder builder = new StringBuilder();
        if (certification_number != null) builder.append(", certification_number=").append(certification_number);
        if (real_name != null) builder.append(", real_name=").append(real_name);
        return builder.replace(0, 2, "MainlandIDCardAuthRequest{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<MainlandIDCardAuthRequest, Builder> {
        public String certification_number;

        public String real_name;

        /**
         * Both fields start null, and there are no lists to prepare.
         */
        public Builder() {
        }

        @Override
        public MainlandIDCardAuthRequest build() {
            return new MainlandIDCardAuthRequest(certification_number, real_name, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_MainlandIDCardAuthRequest extends ProtoAdapter<MainlandIDCardAuthRequest> {
        public ProtoAdapter_MainlandIDCardAuthRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, MainlandIDCardAuthRequest.class);
        }

        @Override
        public int encodedSize(MainlandIDCardAuthRequest value) {
            // A string costs a tag byte, a varint length and its UTF-8 bytes. For example, an
            // 18-character ASCII certification_number under tag 1 takes 1+1+18 = 20 bytes. The
            // total must equal what encode writes.
            return (value.certification_number != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.certification_number) : 0)
                    + (value.real_name != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.real_name) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MainlandIDCardAuthRequest value) throws IOException {
            // Writes in tag order, then the unknown-field bytes unchanged.
            if (value.certification_number != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.certification_number);
            if (value.real_name != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.real_name);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MainlandIDCardAuthRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Reads until nextTag returns -1 at the end of this message. If tag 1 or 2 appears
            // more than once, the last value read is kept.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.certification_number = ProtoAdapter.STRING.decode(reader); break;
                    case 2: builder.real_name = ProtoAdapter.STRING.decode(reader); break;
                    default: {
                        // An unrecognized tag is decoded by its wire type and kept so that
                        // re-encoding preserves it.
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
        public MainlandIDCardAuthRequest redact(MainlandIDCardAuthRequest value) {
            // Keeps both strings as they are and clears only the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
