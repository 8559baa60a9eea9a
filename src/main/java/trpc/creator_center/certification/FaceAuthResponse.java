/*
 * Defines an immutable protobuf response with four optional fields: an int result, a result text,
 * an int error code and an error text, each with its own wire tag from 1 to 4. Fields it does not
 * recognise are kept as raw bytes. Instances come from the nested builder, whose build hands its
 * fields and gathered unknown bytes to the constructor, and newBuilder copies a message back into
 * a builder for changes. The nested adapter, held in the static ADAPTER and also given to the
 * superclass, computes the size, writes and reads the wire form. Null fields are left off the wire
 * and out of toString.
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

import okio.ByteString;

public final class FaceAuthResponse extends Message<FaceAuthResponse, FaceAuthResponse.FaceAuthResponseBuilder> {

    /**
     * One shared adapter; the constructor passes it to the superclass, so every instance is
     * encoded and decoded through this object.
     */
    public static final ProtoAdapter<FaceAuthResponse> ADAPTER = new FaceAuthResponseAdapter();
    private static final long serialVersionUID = 0L;
    /**
     * These tag numbers must match the ones used in encodedSize, encode and decode below. A field
     * stays null when it is absent on the wire, and null means unset rather than zero.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 1)
    public final Integer authResult;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String authMsg;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 3)
    public final Integer errCode;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 4)
    public final String errMsg;

    /**
     * The last argument holds the bytes of fields whose tags this class does not know, so a
     * decoded message can re-encode them unchanged.
     */
    public FaceAuthResponse(Integer num, String str, Integer num2, String str2, ByteString byteString) {
        super(ADAPTER, byteString);
        this.authResult = num;
        this.authMsg = str;
        this.errCode = num2;
        this.errMsg = str2;
    }

    @Override
    public FaceAuthResponseBuilder newBuilder() {
        FaceAuthResponseBuilder faceAuthResponseBuilder = new FaceAuthResponseBuilder();
        faceAuthResponseBuilder.authResult = this.authResult;
        faceAuthResponseBuilder.authMsg = this.authMsg;
        faceAuthResponseBuilder.errCode = this.errCode;
        faceAuthResponseBuilder.errMsg = this.errMsg;
        // Unknown bytes are copied as well, so a message rebuilt from this builder still carries
        // fields this schema does not list.
        faceAuthResponseBuilder.addUnknownFields(unknownFields());
        return faceAuthResponseBuilder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FaceAuthResponse)) {
            return false;
        }
        FaceAuthResponse faceAuthResponse = (FaceAuthResponse) obj;
        // Unknown bytes take part in equality, so two messages with the same four values but
        // different unrecognised bytes are not equal. Internal.equals compares nullable values and
        // treats two nulls as equal.
        return unknownFields().equals(faceAuthResponse.unknownFields()) && Internal.equals(this.authResult, faceAuthResponse.authResult) && Internal.equals(this.authMsg, faceAuthResponse.authMsg) && Internal.equals(this.errCode, faceAuthResponse.errCode) && Internal.equals(this.errMsg, faceAuthResponse.errMsg);
    }

    @Override
    public int hashCode() {
        // The inherited cache uses 0 to mean not yet computed, so a message whose hash really is 0
        // is recomputed on every call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Each step adds a field's hash, with null counting as 0, and then multiplies the running
        // sum by 37. With unknown-field hash U and only authResult set to A, the result is ((U*37
        // + A)*37)*37*37.
        int hashCode = unknownFields().hashCode() * 37;
        Integer num = this.authResult;
        int i2 = 0;
        int hashCode2 = (hashCode + (num != null ? num.hashCode() : 0)) * 37;
        String str = this.authMsg;
        int hashCode3 = (hashCode2 + (str != null ? str.hashCode() : 0)) * 37;
        Integer num2 = this.errCode;
        int hashCode4 = (hashCode3 + (num2 != null ? num2.hashCode() : 0)) * 37;
        String str2 = this.errMsg;
        if (str2 != null) {
            i2 = str2.hashCode();
        }
        int i3 = hashCode4 + i2;
        this.hashCode = i3;
        return i3;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Each set field adds a ", name=value" pair using the proto field names, and unset fields
        // are skipped.
        if (this.authResult != null) {
            sb.append(", auth_result=");
            sb.append(this.authResult);
        }
        if (this.authMsg != null) {
            sb.append(", auth_msg=");
            sb.append(this.authMsg);
        }
        if (this.errCode != null) {
            sb.append(", err_code=");
            sb.append(this.errCode);
        }
        if (this.errMsg != null) {
            sb.append(", err_msg=");
            sb.append(this.errMsg);
        }
        return d_2.j(sb, 0, 2, "FaceAuthResponse{", '}');
    }

    /**
     * LENGTH_DELIMITED means the whole message is written as length-prefixed bytes when it is
     * nested in another message.
     */
    public static final class FaceAuthResponseAdapter extends ProtoAdapter<FaceAuthResponse> {
        public FaceAuthResponseAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, FaceAuthResponse.class);
        }

        @Override
        public int encodedSize(FaceAuthResponse faceAuthResponse) {
            Integer num = faceAuthResponse.authResult;
            int i = 0;
            // The total must equal what encode writes: a key plus a value for each non-null field,
            // plus the raw unknown bytes. For example, authResult 5 alone costs 2 bytes (one key
            // byte, one varint byte), and authMsg "ok" costs 4 (key, length, two characters). A
            // negative int32 costs 11 bytes with its key, because it is sign-extended to ten
            // varint bytes.
            int encodedSizeWithTag = (num != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, num) : 0) + (faceAuthResponse.authMsg != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, faceAuthResponse.authMsg) : 0);
            if (faceAuthResponse.errCode != null) {
                i = ProtoAdapter.INT32.encodedSizeWithTag(3, faceAuthResponse.errCode);
            }
            return encodedSizeWithTag + i + (faceAuthResponse.errMsg != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, faceAuthResponse.errMsg) : 0) + faceAuthResponse.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter protoWriter, FaceAuthResponse faceAuthResponse) throws IOException {
            // Fields are written in tag order and only when non-null. The stored unknown bytes go
            // last and unchanged, so a decode-then-encode round trip keeps them.
            Integer num = faceAuthResponse.authResult;
            if (num != null) {
                ProtoAdapter.INT32.encodeWithTag(protoWriter, 1, num);
            }
            String str = faceAuthResponse.authMsg;
            if (str != null) {
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 2, str);
            }
            Integer num2 = faceAuthResponse.errCode;
            if (num2 != null) {
                ProtoAdapter.INT32.encodeWithTag(protoWriter, 3, num2);
            }
            String str2 = faceAuthResponse.errMsg;
            if (str2 != null) {
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 4, str2);
            }
            protoWriter.writeBytes(faceAuthResponse.unknownFields());
        }

        @Override
        public FaceAuthResponse decode(ProtoReader protoReader) throws IOException {
            FaceAuthResponseBuilder faceAuthResponseBuilder = new FaceAuthResponseBuilder();
            // endMessage needs the token returned here, and nextTag returns -1 once this message's
            // bytes are used up, which ends the loop.
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag == -1) {
                    protoReader.endMessage(beginMessage);
                    return faceAuthResponseBuilder.build();
                } else if (nextTag == 1) {
                    // If a tag appears more than once, the later value overwrites the earlier one.
                    faceAuthResponseBuilder.authResult = ProtoAdapter.INT32.decode(protoReader);
                } else if (nextTag == 2) {
                    faceAuthResponseBuilder.authMsg = ProtoAdapter.STRING.decode(protoReader);
                } else if (nextTag == 3) {
                    faceAuthResponseBuilder.errCode = ProtoAdapter.INT32.decode(protoReader);
                } else if (nextTag != 4) {
                    // Any tag other than 1 to 4 is read with the encoding found on the wire and
                    // stored as unknown, so it is not lost.
                    FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                    faceAuthResponseBuilder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                } else {
                    faceAuthResponseBuilder.errMsg = ProtoAdapter.STRING.decode(protoReader);
                }
            }
        }

        @Override
        public FaceAuthResponse redact(FaceAuthResponse faceAuthResponse) {
            // Redaction only drops the unknown bytes; all four known fields keep their values.
            FaceAuthResponseBuilder builder = faceAuthResponse.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * The fields are public, mutable and start as null. Each build call makes a new immutable
     * message from the current values, so one builder can produce several messages.
     */
    public static final class FaceAuthResponseBuilder extends Message.Builder<FaceAuthResponse, FaceAuthResponseBuilder> {
        public Integer authResult;
        public String authMsg;
        public Integer errCode;
        public String errMsg;

        @Override
        public FaceAuthResponse build() {
            return new FaceAuthResponse(this.authResult, this.authMsg, this.errCode, this.errMsg, super.buildUnknownFields());
        }
    }
}
