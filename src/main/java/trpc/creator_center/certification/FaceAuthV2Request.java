/*
 * Defines an immutable protobuf request holding a repeated list of binary picture blobs (tag 7),
 * an optional source string (tag 9) and an optional int (tag 11). Fields it does not recognise are
 * kept as raw bytes. The nested builder starts with an empty mutable list so decode can append to
 * it, and build passes everything to the constructor, which stores its own immutable copy of the
 * list. The nested adapter in ADAPTER computes the size, writes and reads the wire form, and
 * newBuilder turns a message back into an editable builder.
 */
package trpc.creator_center.certification;

import android.support.v4.media.PlayerChannelHelpers;

import androidx.activity.result.d_2;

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

public final class FaceAuthV2Request extends Message<FaceAuthV2Request, FaceAuthV2Request.FaceAuthV2RequestBuilder> {

    public static final ProtoAdapter<FaceAuthV2Request> ADAPTER = new FaceAuthV2RequestAdapter();
    private static final long serialVersionUID = 0L;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BYTES", label = WireField.Label.REPEATED, tag = 7)
    public final List<ByteString> facePic;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 9)
    public final String source;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 11)
    public final Integer from;

    public FaceAuthV2Request(List<ByteString> list, String str, Integer num, ByteString byteString) {
        super(ADAPTER, byteString);
        // The message keeps its own unmodifiable copy, so later changes to the builder's list do
        // not reach an already built message.
        this.facePic = Internal.immutableCopyOf("face_pic", list);
        this.source = str;
        this.from = num;
    }

    @Override
    public FaceAuthV2RequestBuilder newBuilder() {
        FaceAuthV2RequestBuilder faceAuthV2RequestBuilder = new FaceAuthV2RequestBuilder();
        // The builder gets a fresh mutable copy, so adding pictures to it leaves this message
        // unchanged.
        faceAuthV2RequestBuilder.facePic = Internal.copyOf("face_pic", this.facePic);
        faceAuthV2RequestBuilder.source = this.source;
        faceAuthV2RequestBuilder.from = this.from;
        faceAuthV2RequestBuilder.addUnknownFields(unknownFields());
        return faceAuthV2RequestBuilder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FaceAuthV2Request)) {
            return false;
        }
        FaceAuthV2Request faceAuthV2Request = (FaceAuthV2Request) obj;
        // Lists are compared element by element in order, so the same pictures in a different
        // order make two messages unequal.
        return unknownFields().equals(faceAuthV2Request.unknownFields()) && this.facePic.equals(faceAuthV2Request.facePic) && Internal.equals(this.source, faceAuthV2Request.source) && Internal.equals(this.from, faceAuthV2Request.from);
    }

    @Override
    public int hashCode() {
        // The cache uses 0 to mean not yet computed, so a true hash of 0 is recomputed on every
        // call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // The list's part of the hash comes from a helper given the list, the unknown-field hash
        // times 37, and 37. Source and from then follow the add-then-multiply-by-37 pattern, with
        // null counting as 0.
        int listHash = PlayerChannelHelpers.a(this.facePic, unknownFields().hashCode() * 37, 37);
        String str = this.source;
        int i2 = 0;
        int hashCode = (listHash + (str != null ? str.hashCode() : 0)) * 37;
        Integer num = this.from;
        if (num != null) {
            i2 = num.hashCode();
        }
        int i3 = hashCode + i2;
        this.hashCode = i3;
        return i3;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // An empty list counts as unset here, the same way a null scalar does below.
        if (!this.facePic.isEmpty()) {
            sb.append(", face_pic=");
            sb.append(this.facePic);
        }
        if (this.source != null) {
            sb.append(", source=");
            sb.append(this.source);
        }
        if (this.from != null) {
            sb.append(", from=");
            sb.append(this.from);
        }
        return d_2.j(sb, 0, 2, "FaceAuthV2Request{", '}');
    }

    public static final class FaceAuthV2RequestAdapter extends ProtoAdapter<FaceAuthV2Request> {
        public FaceAuthV2RequestAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, FaceAuthV2Request.class);
        }

        @Override
        public int encodedSize(FaceAuthV2Request faceAuthV2Request) {
            // Repeated bytes are written as a key and a length prefix for each element, not
            // packed. Two 100-byte pictures cost 2*(1+1+100) = 204 bytes, since tag 7 needs a
            // one-byte key and 100 needs a one-byte length. Tag 11's key is 88, which still fits
            // in one byte.
            int encodedSizeWithTag = ProtoAdapter.BYTES.asRepeated().encodedSizeWithTag(7, faceAuthV2Request.facePic);
            int i = 0;
            int encodedSizeWithTag2 = encodedSizeWithTag + (faceAuthV2Request.source != null ? ProtoAdapter.STRING.encodedSizeWithTag(9, faceAuthV2Request.source) : 0);
            if (faceAuthV2Request.from != null) {
                i = ProtoAdapter.INT32.encodedSizeWithTag(11, faceAuthV2Request.from);
            }
            return encodedSizeWithTag2 + i + faceAuthV2Request.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter protoWriter, FaceAuthV2Request faceAuthV2Request) throws IOException {
            // This is called even for an empty list, which then writes nothing.
            ProtoAdapter.BYTES.asRepeated().encodeWithTag(protoWriter, 7, faceAuthV2Request.facePic);
            String str = faceAuthV2Request.source;
            if (str != null) {
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 9, str);
            }
            Integer num = faceAuthV2Request.from;
            if (num != null) {
                ProtoAdapter.INT32.encodeWithTag(protoWriter, 11, num);
            }
            protoWriter.writeBytes(faceAuthV2Request.unknownFields());
        }

        @Override
        public FaceAuthV2Request decode(ProtoReader protoReader) throws IOException {
            FaceAuthV2RequestBuilder faceAuthV2RequestBuilder = new FaceAuthV2RequestBuilder();
            // endMessage needs this token, and nextTag returns -1 at the end of this message's
            // bytes.
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag == -1) {
                    protoReader.endMessage(beginMessage);
                    return faceAuthV2RequestBuilder.build();
                } else if (nextTag == 7) {
                    // Each tag-7 occurrence appends one picture in wire order; unlike the scalar
                    // tags, repeats add up rather than overwrite.
                    faceAuthV2RequestBuilder.facePic.add(ProtoAdapter.BYTES.decode(protoReader));
                } else if (nextTag == 9) {
                    faceAuthV2RequestBuilder.source = ProtoAdapter.STRING.decode(protoReader);
                } else if (nextTag != 11) {
                    // Tags other than 7, 9 and 11 are kept as unknown bytes in the encoding seen
                    // on the wire.
                    FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                    faceAuthV2RequestBuilder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                } else {
                    // Only tag 11 reaches this branch, and a later occurrence overwrites an
                    // earlier one.
                    faceAuthV2RequestBuilder.from = ProtoAdapter.INT32.decode(protoReader);
                }
            }
        }

        @Override
        public FaceAuthV2Request redact(FaceAuthV2Request faceAuthV2Request) {
            // Redaction drops only the unknown bytes; the pictures, source and from are kept.
            FaceAuthV2RequestBuilder builder = faceAuthV2Request.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class FaceAuthV2RequestBuilder extends Message.Builder<FaceAuthV2Request, FaceAuthV2RequestBuilder> {
        public String source;
        public Integer from;
        /**
         * Starts as an empty mutable list so decode can append to it directly.
         */
        public List<ByteString> facePic = Internal.newMutableList();

        @Override
        public FaceAuthV2Request build() {
            return new FaceAuthV2Request(this.facePic, this.source, this.from, super.buildUnknownFields());
        }
    }
}
