/*
 * Defines an immutable protobuf response with an optional int result under tag 5 and an optional
 * text under tag 6, plus unrecognised fields kept as raw bytes. The nested builder feeds the
 * constructor, newBuilder copies a message back into a builder, and the nested adapter held in
 * ADAPTER computes the size, writes and reads the wire form. Both fields stay null when absent and
 * are then left off the wire and out of toString. FaceAuthResponse uses tags 1 and 2 for fields
 * with the same names, so the bytes of one message decoded as the other end up as unknown fields.
 */
package trpc.creator_center.certification;

import androidx.activity.result.d_2;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.Objects;

import okio.ByteString;

public final class FaceAuthV2Response extends Message<FaceAuthV2Response, FaceAuthV2Response.FaceAuthV2ResponseBuilder> {

    public static final ProtoAdapter<FaceAuthV2Response> ADAPTER = new FaceAuthV2ResponseAdapter();
    private static final long serialVersionUID = 0L;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 5)
    public final Integer authResult;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 6)
    public final String authMsg;

    /**
     * The byte string holds unrecognised fields, which are re-emitted as-is on encoding.
     */
    public FaceAuthV2Response(Integer num, String str, ByteString byteString) {
        super(ADAPTER, byteString);
        this.authResult = num;
        this.authMsg = str;
    }

    @Override
    public Message.Builder newBuilder() {
        FaceAuthV2ResponseBuilder faceAuthV2ResponseBuilder = new FaceAuthV2ResponseBuilder();
        faceAuthV2ResponseBuilder.authResult = this.authResult;
        faceAuthV2ResponseBuilder.authMsg = this.authMsg;
        faceAuthV2ResponseBuilder.addUnknownFields(unknownFields());
        return faceAuthV2ResponseBuilder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FaceAuthV2Response)) {
            return false;
        }
        FaceAuthV2Response faceAuthV2Response = (FaceAuthV2Response) obj;
        // Unknown bytes count toward equality along with both fields, and Internal.equals treats
        // two nulls as equal.
        return unknownFields().equals(faceAuthV2Response.unknownFields()) && Internal.equals(this.authResult, faceAuthV2Response.authResult) && Internal.equals(this.authMsg, faceAuthV2Response.authMsg);
    }

    @Override
    public int hashCode() {
        // Cached hash, where 0 means not computed. With unknown hash U and only authMsg set to M,
        // the result is (U*37 + 0)*37 + M.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int hashCode = unknownFields().hashCode() * 37;
        Integer num = this.authResult;
        int i2 = 0;
        int hashCode2 = (hashCode + (num != null ? num.hashCode() : 0)) * 37;
        String str = this.authMsg;
        if (str != null) {
            i2 = str.hashCode();
        }
        int i3 = hashCode2 + i2;
        this.hashCode = i3;
        return i3;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Only set fields are shown, each as a ", name=value" pair.
        if (this.authResult != null) {
            sb.append(", auth_result=");
            sb.append(this.authResult);
        }
        if (this.authMsg != null) {
            sb.append(", auth_msg=");
            sb.append(this.authMsg);
        }
        return d_2.j(sb, 0, 2, "FaceAuthV2Response{", '}');
    }

    public static final class FaceAuthV2ResponseAdapter extends ProtoAdapter<FaceAuthV2Response> {
        public FaceAuthV2ResponseAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, FaceAuthV2Response.class);
        }

        @Override
        public int encodedSize(FaceAuthV2Response faceAuthV2Response) {
            Integer num = faceAuthV2Response.authResult;
            // Must match encode. For example, authResult 1 plus an empty authMsg costs 2 + 2 = 4
            // bytes, because an empty but non-null string is still written as a key and a zero
            // length.
            int encodedSizeWithTag = (num != null ? ProtoAdapter.INT32.encodedSizeWithTag(5, num) : 0) + (faceAuthV2Response.authMsg != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, faceAuthV2Response.authMsg) : 0);
            return faceAuthV2Response.unknownFields().size() + encodedSizeWithTag;
        }

        @Override
        public void encode(ProtoWriter protoWriter, FaceAuthV2Response faceAuthV2Response) throws IOException {
            // Writes in tag order, skips null fields, then appends the stored unknown bytes.
            Integer num = faceAuthV2Response.authResult;
            if (num != null) {
                ProtoAdapter.INT32.encodeWithTag(protoWriter, 5, num);
            }
            String str = faceAuthV2Response.authMsg;
            if (str != null) {
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 6, str);
            }
            protoWriter.writeBytes(faceAuthV2Response.unknownFields());
        }

        @Override
        public FaceAuthV2Response decode(ProtoReader protoReader) throws IOException {
            FaceAuthV2ResponseBuilder faceAuthV2ResponseBuilder = new FaceAuthV2ResponseBuilder();
            // endMessage needs this token, and nextTag returns -1 when this message's bytes are
            // exhausted.
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag == -1) {
                    protoReader.endMessage(beginMessage);
                    return faceAuthV2ResponseBuilder.build();
                } else if (nextTag == 5) {
                    faceAuthV2ResponseBuilder.authResult = ProtoAdapter.INT32.decode(protoReader);
                } else if (nextTag != 6) {
                    FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                    faceAuthV2ResponseBuilder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                } else {
                    faceAuthV2ResponseBuilder.authMsg = ProtoAdapter.STRING.decode(protoReader);
                }
            }
        }

        @Override
        public FaceAuthV2Response redact(FaceAuthV2Response faceAuthV2Response) {
            // A null message throws NullPointerException here. The copy is built by hand, and
            // adding the unknown bytes then clearing them leaves only the two known fields in the
            // result.
            Objects.requireNonNull(faceAuthV2Response);
            FaceAuthV2ResponseBuilder builder = new FaceAuthV2ResponseBuilder();
            builder.authResult = faceAuthV2Response.authResult;
            builder.authMsg = faceAuthV2Response.authMsg;
            builder.addUnknownFields(faceAuthV2Response.unknownFields());
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class FaceAuthV2ResponseBuilder extends Message.Builder<FaceAuthV2Response, FaceAuthV2ResponseBuilder> {
        /**
         * Both fields start null, meaning unset, until assigned or decoded.
         */
        public Integer authResult;
        public String authMsg;

        @Override
        public FaceAuthV2Response build() {
            return new FaceAuthV2Response(this.authResult, this.authMsg, super.buildUnknownFields());
        }
    }
}
