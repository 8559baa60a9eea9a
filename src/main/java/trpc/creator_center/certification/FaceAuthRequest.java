/*
 * Wire protobuf request message with ten fields: int32 and string scalars and a nested Guardian,
 * all nullable, plus two repeated byte-string lists at tags 6 and 7. Instances are immutable; the
 * constructor passes both lists through Internal.immutableCopyOf, and newBuilder copies them back
 * into lists a builder can add to, so edits happen on a builder that then builds a new message.
 * The nested adapter decodes tag by tag into a builder, appending every occurrence of tags 6 and 7
 * to its list. Decoding, encoding, sizing and redacting each pass the Guardian at tag 8 to
 * Guardian.ADAPTER.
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
import java.util.List;

import okio.ByteString;

public final class FaceAuthRequest extends Message<FaceAuthRequest, FaceAuthRequest.FaceAuthRequestBuilder> {
    
    public static final ProtoAdapter<FaceAuthRequest> ADAPTER = new FaceAuthRequestAdapter();
    
    /**
     * Null when not sent; encode skips null scalars, so a field that is absent and one that is
     * unset look the same on the wire.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            tag = 1
    )
    public final Integer is_agent;
    
    /**
     * 手机号
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 2
    )
    public final String phone;
    
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            tag = 3
    )
    public final Integer certification_type;
    
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 4
    )
    public final String name;
    
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 5
    )
    public final String certification_number;
    
    /**
     * 证件图片，可以为多个
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#BYTES",
            label = WireField.Label.REPEATED,
            tag = 6
    )
    public final List<ByteString> certification_pic;
    
    /**
     * Treated as non-null everywhere, since equals, hashCode and toString call it directly; the
     * builder starts it as an empty list.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#BYTES",
            label = WireField.Label.REPEATED,
            tag = 7
    )
    public final List<ByteString> face_pic;
    
    /**
     * 监护人信息
     */
    @WireField(
            adapter = "trpc.creator_center.certification.Guardian#ADAPTER",
            tag = 8
    )
    public final Guardian guardian;
    
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 9
    )
    public final String source;
    
    /**
     * 来源
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            tag = 10
    )
    public final Integer from;
    
    private static final long serialVersionUID = 0L;

    /**
     * Scalars and guardian are stored as given; the two lists go through Internal.immutableCopyOf,
     * which takes each field's name along with its list.
     */
    public FaceAuthRequest(Integer is_agent, String phone, Integer certification_type, String name, String certification_number, List<ByteString> certification_pic, List<ByteString> face_pic, Guardian guardian, String source, Integer from, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.is_agent = is_agent;
        this.phone = phone;
        this.certification_type = certification_type;
        this.name = name;
        this.certification_number = certification_number;
        this.certification_pic = Internal.immutableCopyOf("certification_pic", certification_pic);
        this.face_pic = Internal.immutableCopyOf("face_pic", face_pic);
        this.guardian = guardian;
        this.source = source;
        this.from = from;
    }

    /**
     * Internal.copyOf hands the builder lists it can add to; guardian is not copied, so builder
     * and message share the same Guardian reference.
     */
    @Override
    public FaceAuthRequestBuilder newBuilder() {
        FaceAuthRequestBuilder builder = new FaceAuthRequestBuilder();
        builder.is_agent = is_agent;
        builder.phone = phone;
        builder.certification_type = certification_type;
        builder.name = name;
        builder.certification_number = certification_number;
        builder.certification_pic = Internal.copyOf("certification_pic", certification_pic);
        builder.face_pic = Internal.copyOf("face_pic", face_pic);
        builder.guardian = guardian;
        builder.source = source;
        builder.from = from;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof FaceAuthRequest)) return false;
        FaceAuthRequest o = (FaceAuthRequest) other;
        // The lists compare element by element in order, so the same pictures in a different order
        // make the messages unequal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(is_agent, o.is_agent)
                && Internal.equals(phone, o.phone)
                && Internal.equals(certification_type, o.certification_type)
                && Internal.equals(name, o.name)
                && Internal.equals(certification_number, o.certification_number)
                && certification_pic.equals(o.certification_pic)
                && face_pic.equals(o.face_pic)
                && Internal.equals(guardian, o.guardian)
                && Internal.equals(source, o.source)
                && Internal.equals(from, o.from);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field, where 0 means "not computed yet".
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (is_agent != null ? is_agent.hashCode() : 0);
            result = result * 37 + (phone != null ? phone.hashCode() : 0);
            result = result * 37 + (certification_type != null ? certification_type.hashCode() : 0);
            result = result * 37 + (name != null ? name.hashCode() : 0);
            result = result * 37 + (certification_number != null ? certification_number.hashCode() : 0);
            // Lists add their List.hashCode, which depends on element order and is added even when
            // the list is empty.
            result = result * 37 + certification_pic.hashCode();
            result = result * 37 + face_pic.hashCode();
            result = result * 37 + (guardian != null ? guardian.hashCode() : 0);
            result = result * 37 + (source != null ? source.hashCode() : 0);
            result = result * 37 + (from != null ? from.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (is_agent != null) builder.append(", is_agent=").append(is_agent);
        if (phone != null) builder.append(", phone=").append(phone);
        if (certification_type != null) builder.append(", certification_type=").append(certification_type);
        if (name != null) builder.append(", name=").append(name);
        if (certification_number != null) builder.append(", certification_number=").append(certification_number);
        // Lists are printed only when non-empty, and scalars only when non-null.
        if (!certification_pic.isEmpty()) builder.append(", certification_pic=").append(certification_pic);
        if (!face_pic.isEmpty()) builder.append(", face_pic=").append(face_pic);
        if (guardian != null) builder.append(", guardian=").append(guardian);
        if (source != null) builder.append(", source=").append(source);
        if (from != null) builder.append(", from=").append(from);
        // The first ", " is replaced by the class prefix; with nothing present the result is
        // "FaceAuthRequest{}".
        return builder.replace(0, 2, "FaceAuthRequest{").append('}').toString();
    }
    
    /**
     * Mutable counterpart; callers set scalars and add to the list fields directly before calling
     * build.
     */
    public static final class FaceAuthRequestBuilder extends Message.Builder<FaceAuthRequest, FaceAuthRequestBuilder> {
        
        public Integer is_agent;
        
        public String phone;
        
        public Integer certification_type;
        
        public String name;
        
        public String certification_number;
        
        public List<ByteString> certification_pic;
        
        public List<ByteString> face_pic;
        
        public Guardian guardian;
        
        public String source;
        
        public Integer from;
        
        /**
         * Both lists start empty and mutable, so decode can append each repeated occurrence
         * without a null check.
         */
        public FaceAuthRequestBuilder() {
            certification_pic = Internal.newMutableList();
            face_pic = Internal.newMutableList();
        }

        @Override
        public FaceAuthRequest build() {
            // buildUnknownFields supplies whatever was added through addUnknownField or
            // addUnknownFields.
            return new FaceAuthRequest(is_agent, phone, certification_type, name, certification_number, certification_pic, face_pic, guardian, source, from, super.buildUnknownFields());
        }
    }
    
    public static final class FaceAuthRequestAdapter extends ProtoAdapter<FaceAuthRequest> {
        
        public FaceAuthRequestAdapter() {
            // LENGTH_DELIMITED means that, inside another message, this type is written as a
            // length-prefixed block of bytes.
            super(FieldEncoding.LENGTH_DELIMITED, FaceAuthRequest.class);
        }

        @Override
        public FaceAuthRequest decode(ProtoReader reader) throws IOException {
            FaceAuthRequestBuilder builder = new FaceAuthRequestBuilder();
            // Brackets this message so nextTag returns -1 at its end rather than at the end of the
            // whole stream.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // For scalar tags a repeated occurrence overwrites the earlier value.
                    case 1: builder.is_agent = ProtoAdapter.INT32.decode(reader); break;
                    case 2: builder.phone = ProtoAdapter.STRING.decode(reader); break;
                    case 3: builder.certification_type = ProtoAdapter.INT32.decode(reader); break;
                    case 4: builder.name = ProtoAdapter.STRING.decode(reader); break;
                    case 5: builder.certification_number = ProtoAdapter.STRING.decode(reader); break;
                    // Each tag-6 or tag-7 record carries one element and is appended in wire
                    // order; tags arriving as 6, 7, 6 give two certification_pic entries and one
                    // face_pic entry.
                    case 6: builder.certification_pic.add(ProtoAdapter.BYTES.decode(reader)); break;
                    case 7: builder.face_pic.add(ProtoAdapter.BYTES.decode(reader)); break;
                    // The nested message is decoded by Guardian's own adapter; a second tag 8
                    // replaces the first Guardian rather than being combined with it.
                    case 8: builder.guardian = Guardian.ADAPTER.decode(reader); break;
                    case 9: builder.source = ProtoAdapter.STRING.decode(reader); break;
                    case 10: builder.from = ProtoAdapter.INT32.decode(reader); break;
                    default: {
                        // Unrecognized tags are read with the raw adapter for their wire encoding
                        // and kept, so encode writes them back out.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            // Closes the bracket opened by beginMessage before the builder is turned into the
            // message.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public void encode(ProtoWriter writer, FaceAuthRequest value) throws IOException {
            // Fields are written in ascending tag order, and null ones are skipped.
            if (value.is_agent != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.is_agent);
            if (value.phone != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.phone);
            if (value.certification_type != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.certification_type);
            if (value.name != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.name);
            if (value.certification_number != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.certification_number);
            // asRepeated writes one tag-6 record per element, in list order, and nothing at all
            // for an empty list.
            ProtoAdapter.BYTES.asRepeated().encodeWithTag(writer, 6, value.certification_pic);
            ProtoAdapter.BYTES.asRepeated().encodeWithTag(writer, 7, value.face_pic);
            // Guardian is written as a nested, length-prefixed message under tag 8.
            if (value.guardian != null) Guardian.ADAPTER.encodeWithTag(writer, 8, value.guardian);
            if (value.source != null) ProtoAdapter.STRING.encodeWithTag(writer, 9, value.source);
            if (value.from != null) ProtoAdapter.INT32.encodeWithTag(writer, 10, value.from);
            // Unknown fields go last, as the raw bytes kept from decoding.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public int encodedSize(FaceAuthRequest value) {
            // Mirrors encode term for term; a field added to one of them has to be added to the
            // other, or the size given for this message will not match the bytes encode writes.
            return (value.is_agent != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.is_agent) : 0)
                    + (value.phone != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.phone) : 0)
                    + (value.certification_type != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.certification_type) : 0)
                    + (value.name != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.name) : 0)
                    + (value.certification_number != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.certification_number) : 0)
                    + ProtoAdapter.BYTES.asRepeated().encodedSizeWithTag(6, value.certification_pic)
                    + ProtoAdapter.BYTES.asRepeated().encodedSizeWithTag(7, value.face_pic)
                    + (value.guardian != null ? Guardian.ADAPTER.encodedSizeWithTag(8, value.guardian) : 0)
                    + (value.source != null ? ProtoAdapter.STRING.encodedSizeWithTag(9, value.source) : 0)
                    + (value.from != null ? ProtoAdapter.INT32.encodedSizeWithTag(10, value.from) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public FaceAuthRequest redact(FaceAuthRequest value) {
            FaceAuthRequestBuilder builder = value.newBuilder();
            // Redaction reaches into guardian so Guardian's adapter applies its own redact there;
            // every field of this message, lists included, is kept, and only the unknown fields
            // are dropped.
            if (builder.guardian != null) builder.guardian = Guardian.ADAPTER.redact(builder.guardian);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
