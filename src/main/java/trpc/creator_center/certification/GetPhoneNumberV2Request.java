/*
 * Represents a message with no declared fields, so its entire content is whatever unknown fields
 * it carries, and converts it to and from protobuf bytes with Wire. Equality, hashing, size and
 * encoding depend only on those retained bytes. The adapter's decode stores every tag it meets as
 * an unknown field.
 */
package trpc.creator_center.certification;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class GetPhoneNumberV2Request extends Message<GetPhoneNumberV2Request, GetPhoneNumberV2Request.Builder> {
  public static final ProtoAdapter<GetPhoneNumberV2Request> ADAPTER = new ProtoAdapter_GetPhoneNumberV2Request();

  private static final long serialVersionUID = 0L;

  /**
   * Builds an empty message; with no unknown fields it encodes to zero bytes.
   */
  public GetPhoneNumberV2Request() {
    this(ByteString.EMPTY);
  }

  public GetPhoneNumberV2Request(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetPhoneNumberV2Request)) return false;
    GetPhoneNumberV2Request o = (GetPhoneNumberV2Request) other;
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    // No caching here: the hash is taken from the unknown-field bytes on every call.
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The buffer is always empty at this point, so replace clamps its end to 0 and simply inserts
    // the name, giving GetPhoneNumberV2Request{} even when unknown fields are present.
    return builder.replace(0, 2, "GetPhoneNumberV2Request{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetPhoneNumberV2Request, Builder> {
    public Builder() {
    }

    @Override
    public GetPhoneNumberV2Request build() {
      return new GetPhoneNumberV2Request(super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_GetPhoneNumberV2Request extends ProtoAdapter<GetPhoneNumberV2Request> {
    public ProtoAdapter_GetPhoneNumberV2Request() {
      super(FieldEncoding.LENGTH_DELIMITED, GetPhoneNumberV2Request.class);
    }

    @Override
    public int encodedSize(GetPhoneNumberV2Request value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetPhoneNumberV2Request value) throws IOException {
      // Writing the unknown bytes verbatim is the whole encoding, matching the size reported by
      // encodedSize.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetPhoneNumberV2Request decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        // The switch has only a default branch, so every tag read is kept as an unknown field and
        // written back by encode.
        switch (tag) {
          default: {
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
    public GetPhoneNumberV2Request redact(GetPhoneNumberV2Request value) {
      // With no declared fields, clearing unknown fields leaves nothing, so redact always returns
      // an empty message.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
