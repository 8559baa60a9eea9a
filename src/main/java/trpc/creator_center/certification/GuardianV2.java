/*
 * Holds one protobuf message with three optional scalars (an int32 and two strings) and two
 * repeated fields (raw byte blobs and strings), and converts it to and from protobuf bytes through
 * the Wire library. Instances are immutable: to change one, copy it into a mutable Builder with
 * newBuilder(), edit it, and call build() to get a new instance. ADAPTER does all serialization.
 * Its encodedSize and encode must agree field for field, and its decode fills a fresh Builder tag
 * by tag before building. Tags not declared here are kept as unknown fields and written back out
 * on encode, so a decode/encode round trip keeps them.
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

public final class GuardianV2 extends Message<GuardianV2, GuardianV2.Builder> {
    /**
     * Single shared codec: every constructor passes it to the superclass, so each instance
     * serializes through ProtoAdapter_GuardianV2.
     */
    public static final ProtoAdapter<GuardianV2> ADAPTER = new ProtoAdapter_GuardianV2();

    private static final long serialVersionUID = 0L;

    /**
     * Null means the field was absent, and encode, encodedSize and toString then skip it. The
     * value is a signed int32, so a negative number is sign-extended and costs ten varint bytes on
     * the wire.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer certification_type;

    /**
     * 真实姓名
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String real_name;

    /**
     * 证件号码
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String certification_number;

    /**
     * Each element becomes its own tag-4 record, written in list order. An empty list writes
     * nothing and adds 0 to encodedSize.
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES",
            label = WireField.Label.REPEATED
    )
    public final List<ByteString> residence_proof;

    /**
     * Same repeated shape as residence_proof but holding strings. Nothing in this class ties its
     * length or order to residence_proof.
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REPEATED
    )
    public final List<String> residence_proof_adr;

    /**
     * Internal.immutableCopyOf turns each list into an immutable copy, so the Builder that
     * produced this message can keep changing its own lists without affecting it. The name
     * argument labels the exception Wire throws when a list or one of its elements is null.
     */
    public GuardianV2(Integer certification_type, String real_name, String certification_number, List<ByteString> residence_proof, List<String> residence_proof_adr, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.certification_type = certification_type;
        this.real_name = real_name;
        this.certification_number = certification_number;
        this.residence_proof = Internal.immutableCopyOf("residence_proof", residence_proof);
        this.residence_proof_adr = Internal.immutableCopyOf("residence_proof_adr", residence_proof_adr);
    }

    @Override
    public Builder newBuilder() {
        // Integer and String values are immutable, so they are shared as they are. The lists go
        // through Internal.copyOf so the builder gets mutable lists it can append to. Unknown
        // fields are carried over so a rebuilt message still encodes them.
        Builder builder = new Builder();
        builder.certification_type = certification_type;
        builder.real_name = real_name;
        builder.certification_number = certification_number;
        builder.residence_proof = Internal.copyOf("residence_proof", residence_proof);
        builder.residence_proof_adr = Internal.copyOf("residence_proof_adr", residence_proof_adr);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        // Unknown fields take part in equality, so two messages with the same declared fields but
        // different unknown tags are unequal. Lists are compared element by element, in order.
        if (other == this) return true;
        if (!(other instanceof GuardianV2)) return false;
        GuardianV2 o = (GuardianV2) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(certification_type, o.certification_type)
                && Internal.equals(real_name, o.real_name)
                && Internal.equals(certification_number, o.certification_number)
                && residence_proof.equals(o.residence_proof)
                && residence_proof_adr.equals(o.residence_proof_adr);
    }

    @Override
    public int hashCode() {
        // The hashCode field inherited from Message caches the result, with 0 meaning not yet
        // computed; a hash that really is 0 is simply recomputed on each call. Fields are folded
        // in with multiplier 37 in declaration order. For example, a running value h followed by
        // certification_type 3 gives h*37+3.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (certification_type != null ? certification_type.hashCode() : 0);
            result = result * 37 + (real_name != null ? real_name.hashCode() : 0);
            result = result * 37 + (certification_number != null ? certification_number.hashCode() : 0);
            result = result * 37 + residence_proof.hashCode();
            result = result * 37 + residence_proof_adr.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each present field appends ", name=value", and replace(0, 2, ...) swaps the leading ", "
        // for the class prefix. With only certification_type 3 set, ", certification_type=3"
        // becomes "GuardianV2{certification_type=3}". With nothing set, the builder is empty and
        // the result is "GuardianV2{}".
        StringBuilder builder = new StringBuilder();
        if (certification_type != null) builder.append(", certification_type=").append(certification_type);
        if (real_name != null) builder.append(", real_name=").append(real_name);
        if (certification_number != null) builder.append(", certification_number=").append(certification_number);
        if (!residence_proof.isEmpty()) builder.append(", residence_proof=").append(residence_proof);
        if (!residence_proof_adr.isEmpty()) builder.append(", residence_proof_adr=").append(residence_proof_adr);
        return builder.replace(0, 2, "GuardianV2{").append('}').toString();
    }

    /**
     * Mutable staging area whose public fields are filled directly by decode and newBuilder. No
     * field is required, so build() accepts an all-null, all-empty builder.
     */
    public static final class Builder extends Message.Builder<GuardianV2, Builder> {
        public Integer certification_type;

        public String real_name;

        public String certification_number;

        public List<ByteString> residence_proof;

        public List<String> residence_proof_adr;

        /**
         * The lists start empty and mutable because decode appends to them with add() instead of
         * assigning them.
         */
        public Builder() {
            residence_proof = Internal.newMutableList();
            residence_proof_adr = Internal.newMutableList();
        }

        @Override
        public GuardianV2 build() {
            return new GuardianV2(certification_type, real_name, certification_number, residence_proof, residence_proof_adr, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_GuardianV2 extends ProtoAdapter<GuardianV2> {
        public ProtoAdapter_GuardianV2() {
            // LENGTH_DELIMITED because a nested message is written as a length prefix followed by
            // its bytes.
            super(FieldEncoding.LENGTH_DELIMITED, GuardianV2.class);
        }

        @Override
        public int encodedSize(GuardianV2 value) {
            // Must return exactly the byte count encode writes, because that count becomes the
            // length prefix when this message is nested. For example, certification_type 5 under
            // tag 1 takes one tag byte plus one varint byte, 2 bytes in all. real_name "abc" under
            // tag 2 takes a tag byte, a length byte and 3 bytes, 5 in all.
            return (value.certification_type != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.certification_type) : 0)
                    + (value.real_name != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.real_name) : 0)
                    + (value.certification_number != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.certification_number) : 0)
                    + ProtoAdapter.BYTES.asRepeated().encodedSizeWithTag(4, value.residence_proof)
                    + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(5, value.residence_proof_adr)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GuardianV2 value) throws IOException {
            // Fields go out in tag order with nulls skipped, followed by the retained
            // unknown-field bytes, unchanged.
            if (value.certification_type != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.certification_type);
            if (value.real_name != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.real_name);
            if (value.certification_number != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.certification_number);
            ProtoAdapter.BYTES.asRepeated().encodeWithTag(writer, 4, value.residence_proof);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 5, value.residence_proof_adr);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GuardianV2 decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage is handed back to endMessage to close this message's
            // bounds; nextTag returns -1 once those bounds are reached.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // If a scalar tag appears twice, the later value overwrites the earlier one.
                    // Tags 4 and 5 instead append one element per record.
                    case 1: builder.certification_type = ProtoAdapter.INT32.decode(reader); break;
                    case 2: builder.real_name = ProtoAdapter.STRING.decode(reader); break;
                    case 3: builder.certification_number = ProtoAdapter.STRING.decode(reader); break;
                    case 4: builder.residence_proof.add(ProtoAdapter.BYTES.decode(reader)); break;
                    case 5: builder.residence_proof_adr.add(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        // An unrecognized tag is read with the raw adapter for its wire type and
                        // stored on the builder, which is what lets encode write it back.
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
        public GuardianV2 redact(GuardianV2 value) {
            // Returns a copy that keeps every declared field unchanged and drops only the unknown
            // fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
