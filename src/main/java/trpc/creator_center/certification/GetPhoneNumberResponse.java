/*
 * Holds an immutable message with four optional fields and converts it to and from protobuf bytes
 * through the Wire library. Values change only by calling newBuilder(), editing the mutable
 * Builder, and calling build() to get a new instance. The nested adapter is the single codec. Its
 * encodedSize and encode handle only non-null fields, in tag order, followed by the retained
 * unknown fields. Its decode fills a Builder tag by tag, so tags it does not know survive a decode
 * and re-encode.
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

public final class GetPhoneNumberResponse extends Message<GetPhoneNumberResponse, GetPhoneNumberResponse.Builder> {
  /**
   * Shared codec passed to the Message superclass in the constructor, so encoding any instance
   * goes through the adapter defined below.
   */
  public static final ProtoAdapter<GetPhoneNumberResponse> ADAPTER = new ProtoAdapter_GetPhoneNumberResponse();

  private static final long serialVersionUID = 0L;

  /**
   * Fields are boxed so that null means the tag was absent on the wire; encode skips null fields,
   * so a decoded message without tag 3 has err_code null rather than 0.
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

  public GetPhoneNumberResponse(Long current_time, String phone_number, Integer err_code,
      String err_msg, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.current_time = current_time;
    this.phone_number = phone_number;
    this.err_code = err_code;
    this.err_msg = err_msg;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.current_time = current_time;
    builder.phone_number = phone_number;
    builder.err_code = err_code;
    builder.err_msg = err_msg;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetPhoneNumberResponse)) return false;
    GetPhoneNumberResponse o = (GetPhoneNumberResponse) other;
    // Unknown fields take part in equality, so two messages with the same four values but
    // different unrecognised tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(current_time, o.current_time)
        && Internal.equals(phone_number, o.phone_number)
        && Internal.equals(err_code, o.err_code)
        && Internal.equals(err_msg, o.err_msg);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a hash
    // that truly comes out as 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (current_time != null ? current_time.hashCode() : 0);
      result = result * 37 + (phone_number != null ? phone_number.hashCode() : 0);
      result = result * 37 + (err_code != null ? err_code.hashCode() : 0);
      result = result * 37 + (err_msg != null ? err_msg.hashCode() : 0);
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
    // Each present field was appended with a leading comma and space, and replacing the first two
    // characters swaps that prefix for the class name; with no field set the buffer is empty,
    // replace clamps its end to 0, and the result is GetPhoneNumberResponse{}.
    return builder.replace(0, 2, "GetPhoneNumberResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetPhoneNumberResponse, Builder> {
    public Long current_time;

    public String phone_number;

    public Integer err_code;

    public String err_msg;

    public Builder() {
    }

    @Override
    public GetPhoneNumberResponse build() {
      return new GetPhoneNumberResponse(current_time, phone_number, err_code, err_msg, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_GetPhoneNumberResponse extends ProtoAdapter<GetPhoneNumberResponse> {
    public ProtoAdapter_GetPhoneNumberResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetPhoneNumberResponse.class);
    }

    @Override
    public int encodedSize(GetPhoneNumberResponse value) {
      // Must add up to exactly the bytes encode writes; for example current_time 300 alone costs
      // one tag byte plus a two-byte varint, 3 bytes, while a negative err_code costs one tag byte
      // plus a ten-byte varint.
      return (value.current_time != null ? ProtoAdapter.INT64.encodedSizeWithTag(1, value.current_time) : 0)
          + (value.phone_number != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.phone_number) : 0)
          + (value.err_code != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.err_code) : 0)
          + (value.err_msg != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.err_msg) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetPhoneNumberResponse value) throws IOException {
      if (value.current_time != null) ProtoAdapter.INT64.encodeWithTag(writer, 1, value.current_time);
      if (value.phone_number != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.phone_number);
      if (value.err_code != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.err_code);
      if (value.err_msg != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.err_msg);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetPhoneNumberResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage marks where this message ends and has to be handed back to
      // endMessage after the loop.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the message; if a tag appears twice, the later value
      // overwrites the earlier one in the builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.current_time = ProtoAdapter.INT64.decode(reader); break;
          case 2: builder.phone_number = ProtoAdapter.STRING.decode(reader); break;
          case 3: builder.err_code = ProtoAdapter.INT32.decode(reader); break;
          case 4: builder.err_msg = ProtoAdapter.STRING.decode(reader); break;
          // An unrecognised tag is read with the raw codec for its wire type and stored, so encode
          // writes it back unchanged.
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
    public GetPhoneNumberResponse redact(GetPhoneNumberResponse value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
