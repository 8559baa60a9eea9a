/*
 * Wire protobuf message with three optional fields: an int32 at tag 1 and strings at tags 2 and 3,
 * plus any unrecognized fields kept as raw bytes. Instances are immutable, so changes go through
 * newBuilder, which copies every field into a mutable builder whose build makes a new message. The
 * nested adapter holds the wire logic: decode fills a builder tag by tag, while encode and
 * encodedSize skip null fields and must agree with each other. The shared ADAPTER is handed to the
 * Message base in the constructor.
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

public final class CertificationInfoV2 extends Message<CertificationInfoV2, CertificationInfoV2.CertificationInfoV2Builder> {
    
    public static final ProtoAdapter<CertificationInfoV2> ADAPTER = new CertificationInfoV2Adapter();
    
    /**
     * Null when the tag was absent on the wire or never set; encode then writes nothing for tag 1.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            tag = 1
    )
    public final Integer certification_type;
    
    /**
     * 证件号
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 2
    )
    public final String certification_number;
    
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 3
    )
    public final String real_name;
    
    private static final long serialVersionUID = 0L;

    /**
     * Fields are stored as given, nulls included; unknownFields carries the bytes of tags this
     * class does not know, so encode can write them back out.
     */
    public CertificationInfoV2(Integer certification_type, String certification_number, String real_name, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.certification_type = certification_type;
        this.certification_number = certification_number;
        this.real_name = real_name;
    }

    /**
     * Copies each field and the unknown bytes, so building the result unchanged gives a message
     * equal to this one.
     */
    @Override
    public CertificationInfoV2Builder newBuilder() {
        CertificationInfoV2Builder builder = new CertificationInfoV2Builder();
        builder.certification_type = certification_type;
        builder.certification_number = certification_number;
        builder.real_name = real_name;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CertificationInfoV2)) return false;
        CertificationInfoV2 o = (CertificationInfoV2) other;
        // Unknown fields are compared first, then each field null-safely; two messages that differ
        // only in unrecognized tags are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(certification_type, o.certification_type)
                && Internal.equals(certification_number, o.certification_number)
                && Internal.equals(real_name, o.real_name);
    }

    @Override
    public int hashCode() {
        // hashCode is a cache field inherited from Message; 0 means "not computed yet", so a hash
        // that really is 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next field's hash, with 0 for null; if the
            // unknown fields hash to 1, certification_type is 2 and both strings are null: 1*37+2
            // = 39, 39*37 = 1443, 1443*37 = 53391.
            result = result * 37 + (certification_type != null ? certification_type.hashCode() : 0);
            result = result * 37 + (certification_number != null ? certification_number.hashCode() : 0);
            result = result * 37 + (real_name != null ? real_name.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each present field is prefixed with ", "; the replace below swaps the first two
        // characters for the class prefix.
        if (certification_type != null) builder.append(", certification_type=").append(certification_type);
        if (certification_number != null) builder.append(", certification_number=").append(certification_number);
        if (real_name != null) builder.append(", real_name=").append(real_name);
        // With every field null the builder is empty, and replace only inserts the prefix, giving
        // "CertificationInfoV2{}".
        return builder.replace(0, 2, "CertificationInfoV2{").append('}').toString();
    }
    
    /**
     * Mutable counterpart whose public fields start null; decode and callers set them directly,
     * then call build.
     */
    public static final class CertificationInfoV2Builder extends Message.Builder<CertificationInfoV2, CertificationInfoV2Builder> {
        
        public Integer certification_type;
        
        public String certification_number;
        
        public String real_name;
        
        public CertificationInfoV2Builder() {
        }

        @Override
        public CertificationInfoV2 build() {
            // buildUnknownFields collects whatever was added through addUnknownField or
            // addUnknownFields.
            return new CertificationInfoV2(certification_type, certification_number, real_name, super.buildUnknownFields());
        }
    }
    
    public static final class CertificationInfoV2Adapter extends ProtoAdapter<CertificationInfoV2> {
        
        public CertificationInfoV2Adapter() {
            // LENGTH_DELIMITED means that, inside another message, this type is written as a
            // length-prefixed block of bytes.
            super(FieldEncoding.LENGTH_DELIMITED, CertificationInfoV2.class);
        }

        @Override
        public CertificationInfoV2 decode(ProtoReader reader) throws IOException {
            CertificationInfoV2Builder builder = new CertificationInfoV2Builder();
            // beginMessage and endMessage bracket this one message, so nextTag returns -1 at its
            // end rather than at the end of the whole stream.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // If a tag occurs twice, the later value overwrites the earlier one.
                    case 1: builder.certification_type = ProtoAdapter.INT32.decode(reader); break;
                    case 2: builder.certification_number = ProtoAdapter.STRING.decode(reader); break;
                    case 3: builder.real_name = ProtoAdapter.STRING.decode(reader); break;
                    default: {
                        // Unrecognized tags are read with the raw adapter for their wire encoding
                        // and stored, so encode writes them back unchanged.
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
        public void encode(ProtoWriter writer, CertificationInfoV2 value) throws IOException {
            // Fields go out in ascending tag order, followed by the raw unknown-field bytes.
            if (value.certification_type != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.certification_type);
            if (value.certification_number != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.certification_number);
            if (value.real_name != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.real_name);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public int encodedSize(CertificationInfoV2 value) {
            // Must match encode byte for byte: the same null checks and tags, plus the length of
            // the unknown bytes.
            return (value.certification_type != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.certification_type) : 0)
                    + (value.certification_number != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.certification_number) : 0)
                    + (value.real_name != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.real_name) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public CertificationInfoV2 redact(CertificationInfoV2 value) {
            // Only the unknown fields are dropped; no field here carries a redaction mark, so all
            // three values stay.
            CertificationInfoV2Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
