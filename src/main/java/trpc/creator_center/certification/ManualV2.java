/*
 * Holds four repeated fields and no scalars: two lists of raw byte blobs (tags 1 and 3), each
 * paired by name with a list of strings (tags 2 and 4). It converts them to and from protobuf
 * bytes through ADAPTER. Instances keep immutable lists: newBuilder() hands out mutable copies,
 * and build() freezes them again. decode appends one element per record it reads and keeps
 * unrecognized tags as unknown fields for re-encoding. Nothing here checks that any two of the
 * lists have the same length.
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

public final class ManualV2 extends Message<ManualV2, ManualV2.Builder> {
    public static final ProtoAdapter<ManualV2> ADAPTER = new ProtoAdapter_ManualV2();

    private static final long serialVersionUID = 0L;

    /**
     * Each element is written as a separate tag-1 record: a tag byte, a varint length, then the
     * bytes. A 200-byte element therefore takes 1+2+200 = 203 bytes, since a length over 127 needs
     * two varint bytes.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES",
            label = WireField.Label.REPEATED
    )
    public final List<ByteString> certification_pic;

    /**
     * Independent of certification_pic: no code here requires the two lists to have matching
     * length or order.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REPEATED
    )
    public final List<String> certification_pic_adr;

    /**
     * Same encoding as certification_pic, but under tag 3.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES",
            label = WireField.Label.REPEATED
    )
    public final List<ByteString> face_front_pic;

    /**
     * String list under tag 4, with no checked link to face_front_pic.
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REPEATED
    )
    public final List<String> face_front_pic_adr;

    /**
     * Each list becomes an immutable copy. Wire throws if a list or any element is null, and the
     * first argument names the offending field in the exception.
     */
    public ManualV2(List<ByteString> certification_pic, List<String> certification_pic_adr, List<ByteString> face_front_pic, List<String> face_front_pic_adr, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.certification_pic = Internal.immutableCopyOf("certification_pic", certification_pic);
        this.certification_pic_adr = Internal.immutableCopyOf("certification_pic_adr", certification_pic_adr);
        this.face_front_pic = Internal.immutableCopyOf("face_front_pic", face_front_pic);
        this.face_front_pic_adr = Internal.immutableCopyOf("face_front_pic_adr", face_front_pic_adr);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Mutable copies let the builder append without changing this message. Unknown fields
        // follow so that a rebuild keeps them.
        builder.certification_pic = Internal.copyOf("certification_pic", certification_pic);
        builder.certification_pic_adr = Internal.copyOf("certification_pic_adr", certification_pic_adr);
        builder.face_front_pic = Internal.copyOf("face_front_pic", face_front_pic);
        builder.face_front_pic_adr = Internal.copyOf("face_front_pic_adr", face_front_pic_adr);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ManualV2)) return false;
        ManualV2 o = (ManualV2) other;
        // Comparison is order-sensitive, so lists [a, b] and [b, a] make two messages unequal.
        // Unknown fields also take part.
        return unknownFields().equals(o.unknownFields())
                && certification_pic.equals(o.certification_pic)
                && certification_pic_adr.equals(o.certification_pic_adr)
                && face_front_pic.equals(o.face_front_pic)
                && face_front_pic_adr.equals(o.face_front_pic_adr);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field, with 0 meaning not yet computed. An empty List
        // has hashCode 1, so an instance with all four lists empty and unknown-field hash u gives
        // (((u*37+1)*37+1)*37+1)*37+1, with int overflow wrapping.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + certification_pic.hashCode();
            result = result * 37 + certification_pic_adr.hashCode();
            result = result * 37 + face_front_pic.hashCode();
            result = result * 37 + face_front_pic_adr.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Empty lists are left out, so an instance with all four lists empty prints "ManualV2{}".
        // Otherwise replace swaps the first ", " for "ManualV2{".
        StringBuilder builder = new StringBuilder();
        if (!certification_pic.isEmpty()) builder.append(", certification_pic=").append(certification_pic);
        if (!certification_pic_adr.isEmpty()) builder.append(", certification_pic_adr=").append(certification_pic_adr);
        if (!face_front_pic.isEmpty()) builder.append(", face_front_pic=").append(face_front_pic);
        if (!face_front_pic_adr.isEmpty()) builder.append(", face_front_pic_adr=").append(face_front_pic_adr);
        return builder.replace(0, 2, "ManualV2{").append('}').toString();
    }

    /**
     * The public lists can be replaced outright. decode relies on them being mutable, and build()
     * fails through immutableCopyOf if any of them is null.
     */
    public static final class Builder extends Message.Builder<ManualV2, Builder> {
        public List<ByteString> certification_pic;

        public List<String> certification_pic_adr;

        public List<ByteString> face_front_pic;

        public List<String> face_front_pic_adr;

        /**
         * All four lists start empty and mutable so decode can add() to them.
         */
        public Builder() {
            certification_pic = Internal.newMutableList();
            certification_pic_adr = Internal.newMutableList();
            face_front_pic = Internal.newMutableList();
            face_front_pic_adr = Internal.newMutableList();
        }

        @Override
        public ManualV2 build() {
            return new ManualV2(certification_pic, certification_pic_adr, face_front_pic, face_front_pic_adr, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_ManualV2 extends ProtoAdapter<ManualV2> {
        public ProtoAdapter_ManualV2() {
            super(FieldEncoding.LENGTH_DELIMITED, ManualV2.class);
        }

        @Override
        public int encodedSize(ManualV2 value) {
            // An empty list adds 0. Two 200-byte certification_pic elements add 2*203 = 406 bytes.
            // The sum must equal what encode writes.
            return ProtoAdapter.BYTES.asRepeated().encodedSizeWithTag(1, value.certification_pic)
                    + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.certification_pic_adr)
                    + ProtoAdapter.BYTES.asRepeated().encodedSizeWithTag(3, value.face_front_pic)
                    + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(4, value.face_front_pic_adr)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ManualV2 value) throws IOException {
            // Lists are written in tag order, each keeping its element order, followed by the
            // unknown-field bytes unchanged.
            ProtoAdapter.BYTES.asRepeated().encodeWithTag(writer, 1, value.certification_pic);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.certification_pic_adr);
            ProtoAdapter.BYTES.asRepeated().encodeWithTag(writer, 3, value.face_front_pic);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 4, value.face_front_pic_adr);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ManualV2 decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Records for different tags may arrive interleaved; each one is appended to its own
            // list in the order it arrives.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.certification_pic.add(ProtoAdapter.BYTES.decode(reader)); break;
                    case 2: builder.certification_pic_adr.add(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.face_front_pic.add(ProtoAdapter.BYTES.decode(reader)); break;
                    case 4: builder.face_front_pic_adr.add(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        // An unrecognized tag is read by its wire type and stored on the builder
                        // for re-encoding.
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
        public ManualV2 redact(ManualV2 value) {
            // Keeps all four lists unchanged and clears only the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
