/*
 * Holds an immutable message with five optional fields and converts it to and from protobuf bytes
 * with Wire. The layout matches GetPhoneNumberResponse with an extra INT32 under tag 5. Edits go
 * through newBuilder() and Builder.build(). The nested adapter encodes non-null fields in tag
 * order and then the retained unknown fields. Its decode fills a Builder, so unrecognised tags
 * survive a round trip.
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

public final class GetPhoneNumberV2Response extends Message<GetPhoneNumberV2Response, GetPhoneNumberV2Response.Builder> {
  public static final ProtoAdapter<GetPhoneNumberV2Response> ADAPTER = new ProtoAdapter_GetPhoneNumberV2Response();

  private static final long serialVersionUID = 0L;

  /**
   * Boxed fields let null stand for a tag absent on the wire; encode writes nothing for a null
   * field and decode leaves it null.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long current_time;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String phone_number;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer err_code;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_msg;

  /**
   * Tag 5 is handled in each method right after err_msg; keep that placement when adding tags so
   * size, encode and decode stay in step.
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer can_face_auth;

  public GetPhoneNumberV2Response(Long current_time, String phone_number, Integer err_code,
      String err_msg, Integer can_face_auth, ByteString unknownFields) {
    // The superclass keeps the ADAPTER and unknown bytes, which encoding and equality below rely
    // on.
    super(ADAPTER, unknownFields);
    this.current_time = current_time;
    this.phone_number = phone_number;
    this.err_code = err_code;
    this.err_msg = err_msg;
    this.can_face_auth = can_face_auth;
  }

  @Override
  public Builder newBuilder() {
    // Copies all five values and the unknown bytes, so build() on an untouched builder yields a
    // message equal to this one.
    Builder builder = new Builder();
    builder.current_time = current_time;
    builder.phone_number = phone_number;
    builder.err_code = err_code;
    builder.err_msg = err_msg;
    builder.can_face_auth = can_face_auth;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetPhoneNumberV2Response)) return false;
    GetPhoneNumberV2Response o = (GetPhoneNumberV2Response) other;
    // Unknown fields are compared as well, so matching known values alone do not make two messages
    // equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(current_time, o.current_time)
        && Internal.equals(phone_number, o.phone_number)
        && Internal.equals(err_code, o.err_code)
        && Internal.equals(err_msg, o.err_msg)
        && Internal.equals(can_face_auth, o.can_face_auth);
  }

  @Override
  public int hashCode() {
    // Fields are folded in a fixed order with multiplier 37 and the result cached in the inherited
    // field, 0 meaning not yet computed; changing the order changes every hash.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (current_time != null ? current_time.hashCode() : 0);
      result = result * 37 + (phone_number != null ? phone_number.hashCode() : 0);
      result = result * 37 + (err_code != null ? err_code.hashCode() : 0);
      result = result * 37 + (err_msg != null ? err_msg.hashCode() : 0);
      result = result * 37 + (can_face_auth != null ? can_face_auth.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (current_time != null) builder.append(", current_time=").append(current_time);
    if (phone_number != null) builder.append(", phone_number=").append(phone_number);
    if (err_code != null) builder.append(", err_code=").append(err_code);
    if (err_msg != null) builder.append(", err_msg=").append(err_msg);
    if (can_face_auth != null) builder.append(", can_face_auth=").append(can_face_auth);
    // Each appended field starts with a comma and space, and replace swaps the first two
    // characters for the class name; with nothing set the end clamps to 0, giving
    // GetPhoneNumberV2Response{}.
    return builder.replace(0, 2, "GetPhoneNumberV2Response{").append('}').toString();
  }

  /**
   * Mutable with public fields and no checks; build() accepts any mix of nulls.
   */
  public static final class Builder extends Message.Builder<GetPhoneNumberV2Response, Builder> {
    public Long current_time;

    public String phone_number;

    public Integer err_code;

    public String err_msg;

    public Integer can_face_auth;

    public Builder() {
    }

    @Override
    public GetPhoneNumberV2Response build() {
      return new GetPhoneNumberV2Response(current_time, phone_number, err_code, err_msg, can_face_auth, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_GetPhoneNumberV2Response extends ProtoAdapter<GetPhoneNumberV2Response> {
    public ProtoAdapter_GetPhoneNumberV2Response() {
      super(FieldEncoding.LENGTH_DELIMITED, GetPhoneNumberV2Response.class);
    }

    @Override
    public int encodedSize(GetPhoneNumberV2Response value) {
      // Must equal the bytes encode writes; for example can_face_auth 1 costs one tag byte plus
      // one value byte, 2, and phone_number "abc" costs tag, length and three bytes, 5.
      return (value.current_time != null ? ProtoAdapter.INT64.encodedSizeWithTag(1, value.current_time) : 0)
          + (value.phone_number != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.phone_number) : 0)
          + (value.err_code != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.err_code) : 0)
          + (value.err_msg != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.err_msg) : 0)
          + (value.can_face_auth != null ? ProtoAdapter.INT32.encodedSizeWithTag(5, value.can_face_auth) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetPhoneNumberV2Response value) throws IOException {
      // Known tags are written in ascending order, then the unknown bytes last, exactly as counted
      // in encodedSize.
      if (value.current_time != null) ProtoAdapter.INT64.encodeWithTag(writer, 1, value.current_time);
      if (value.phone_number != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.phone_number);
      if (value.err_code != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.err_code);
      if (value.err_msg != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.err_msg);
      if (value.can_face_auth != null) ProtoAdapter.INT32.encodeWithTag(writer, 5, value.can_face_auth);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetPhoneNumberV2Response decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must go back to endMessage once nextTag reports the end with
      // -1.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag overwrites the earlier value, so the last occurrence wins.
          case 1: builder.current_time = ProtoAdapter.INT64.decode(reader); break;
          case 2: builder.phone_number = ProtoAdapter.STRING.decode(reader); break;
          case 3: builder.err_code = ProtoAdapter.INT32.decode(reader); break;
          case 4: builder.err_msg = ProtoAdapter.STRING.decode(reader); break;
          case 5: builder.can_face_auth = ProtoAdapter.INT32.decode(reader); break;
          // Unrecognised tags are decoded with the raw codec for their wire type and kept, so
          // encode can write them back.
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
    public GetPhoneNumberV2Response redact(GetPhoneNumberV2Response value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
