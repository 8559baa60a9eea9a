/*
 * Defines a protobuf request message with no fields of its own; its only content is whatever
 * unrecognised field bytes it was built or decoded with. The no-argument constructor makes an
 * empty instance, and the nested builder passes its gathered unknown bytes to the byte-string
 * constructor. The nested adapter in ADAPTER writes those bytes back exactly as stored and reads
 * every tag into them.
 */
package trpc.creator_center.certification;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;
import java.util.Objects;

import okio.ByteString;

public final class GetPhoneNumberRequest extends Message<GetPhoneNumberRequest, GetPhoneNumberRequest.GetPhoneNumberRequestBuilder> {

    public static final ProtoAdapter<GetPhoneNumberRequest> ADAPTER = new GetPhoneNumberRequestAdapter();
    private static final long serialVersionUID = 0L;

    public GetPhoneNumberRequest() {
        // Passes ByteString.EMPTY, so this instance encodes to zero bytes.
        this(ByteString.EMPTY);
    }

    @Override
    public Message.Builder newBuilder() {
        GetPhoneNumberRequestBuilder getPhoneNumberRequestBuilder = new GetPhoneNumberRequestBuilder();
        getPhoneNumberRequestBuilder.addUnknownFields(unknownFields());
        return getPhoneNumberRequestBuilder;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof GetPhoneNumberRequest;
    }

    @Override
    public int hashCode() {
        return unknownFields().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // On an empty builder, replace with end index 2 is clamped to the length and just inserts
        // the text, so the result is always "GetPhoneNumberRequest{}".
        sb.replace(0, 2, "GetPhoneNumberRequest{");
        sb.append('}');
        return sb.toString();
    }

    public static final class GetPhoneNumberRequestAdapter extends ProtoAdapter<GetPhoneNumberRequest> {
        public GetPhoneNumberRequestAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetPhoneNumberRequest.class);
        }

        @Override
        public int encodedSize(GetPhoneNumberRequest getPhoneNumberRequest) {
            // The size is only the stored unknown bytes, which is 0 for an instance made by the
            // no-argument constructor.
            return getPhoneNumberRequest.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter protoWriter, GetPhoneNumberRequest getPhoneNumberRequest) throws IOException {
            protoWriter.writeBytes(getPhoneNumberRequest.unknownFields());
        }

        @Override
        public GetPhoneNumberRequest decode(ProtoReader protoReader) throws IOException {
            GetPhoneNumberRequestBuilder getPhoneNumberRequestBuilder = new GetPhoneNumberRequestBuilder();
            long beginMessage = protoReader.beginMessage();
            while (true) {
                // With no known tags, every field read before nextTag returns -1 is stored as
                // unknown bytes in its wire encoding.
                int nextTag = protoReader.nextTag();
                if (nextTag == -1) {
                    protoReader.endMessage(beginMessage);
                    return getPhoneNumberRequestBuilder.build();
                }
                FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                getPhoneNumberRequestBuilder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
            }
        }

        @Override
        public GetPhoneNumberRequest redact(GetPhoneNumberRequest getPhoneNumberRequest) {
            // A null argument throws NullPointerException. Copying the unknown bytes and then
            // clearing them leaves a message with no content, the same as new
            // GetPhoneNumberRequest().
            Objects.requireNonNull(getPhoneNumberRequest);
            GetPhoneNumberRequestBuilder builder = new GetPhoneNumberRequestBuilder();
            builder.addUnknownFields(getPhoneNumberRequest.unknownFields());
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class GetPhoneNumberRequestBuilder extends Message.Builder<GetPhoneNumberRequest, GetPhoneNumberRequestBuilder> {
        @Override
        public GetPhoneNumberRequest build() {
            return new GetPhoneNumberRequest(super.buildUnknownFields());
        }
    }

    /**
     * The builder uses this constructor, passing the unrecognised field bytes it collected.
     */
    public GetPhoneNumberRequest(ByteString byteString) {
        super(ADAPTER, byteString);
    }
}
