/*
 * Defines an immutable Wire protobuf message with six optional fields: four strings under tags 1,
 * 3, 4 and 6 and two 32-bit integers under tags 2 and 5. Values enter either through Builder.build
 * or through the nested adapter's decode, which fills a Builder tag by tag, and newBuilder copies
 * every field and the unknown bytes back out for edits. encodedSize, encode and decode must keep
 * the same tag-to-field mapping, since any mismatch would shift data between fields on the wire.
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

public final class UserInfoResponse extends Message<UserInfoResponse, UserInfoResponse.Builder> {
  /**
   * The shared adapter, passed to every instance through the constructor.
   */
  public static final ProtoAdapter<UserInfoResponse> ADAPTER = new ProtoAdapter_UserInfoResponse();

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String phone;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer certification_type;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String real_name;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String certification_number;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer err_code;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_msg;

  /**
   * Arguments follow tag order 1 to 6, and any of them may be null; unknownFields holds the raw
   * bytes of tags this class does not map.
   */
  public UserInfoResponse(String phone, Integer certification_type, String real_name,
      String certification_number, Integer err_code, String err_msg, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.phone = phone;
    this.certification_type = certification_type;
    this.real_name = real_name;
    this.certification_number = certification_number;
    this.err_code = err_code;
    this.err_msg = err_msg;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.phone = phone;
    builder.certification_type = certification_type;
    builder.real_name = real_name;
    builder.certification_number = certification_number;
    builder.err_code = err_code;
    builder.err_msg = err_msg;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserInfoResponse)) return false;
    UserInfoResponse o = (UserInfoResponse) other;
    // Unknown fields take part, so two responses with the same six fields but different unmapped
    // bytes are not equal; a null field equals only another null.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(phone, o.phone)
        && Internal.equals(certification_type, o.certification_type)
        && Internal.equals(real_name, o.real_name)
        && Internal.equals(certification_number, o.certification_number)
        && Internal.equals(err_code, o.err_code)
        && Internal.equals(err_msg, o.err_msg);
  }

  @Override
  public int hashCode() {
    // Lazily cached like the other messages: each non-null field is folded in with a factor of 37
    // in tag order and a null adds 0, so reordering these lines changes the hash values but not
    // the equals contract.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (phone != null ? phone.hashCode() : 0);
      result = result * 37 + (certification_type != null ? certification_type.hashCode() : 0);
      result = result * 37 + (real_name != null ? real_name.hashCode() : 0);
      result = result * 37 + (certification_number != null ? certification_number.hashCode() : 0);
      result = result * 37 + (err_code != null ? err_code.hashCode() : 0);
      result = result * 37 + (err_msg != null ? err_msg.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (phone != null) builder.append(", phone=").append(phone);
    // The labels for tags 2 to 4 are camel case and differ from the field names, while err_code
    // and err_msg keep their underscores, so log searches must use these labels.
    if (certification_type != null) builder.append(", certificationType=").append(certification_type);
    if (real_name != null) builder.append(", realName=").append(real_name);
    if (certification_number != null) builder.append(", certificationNumber=").append(certification_number);
    if (err_code != null) builder.append(", err_code=").append(err_code);
    if (err_msg != null) builder.append(", err_msg=").append(err_msg);
    return d_2.j(builder, 0, 2, "UserInfoResponse{", '}');
  }

  /**
   * A mutable, unchecked holder; build copies the current values into a new message, so later
   * changes to the builder leave already built messages untouched.
   */
  public static final class Builder extends Message.Builder<UserInfoResponse, Builder> {
    public String phone;

    public Integer certification_type;

    public String real_name;

    public String certification_number;

    public Integer err_code;

    public String err_msg;

    public Builder() {
    }

    @Override
    public UserInfoResponse build() {
      return new UserInfoResponse(phone, certification_type, real_name, certification_number, err_code, err_msg, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_UserInfoResponse extends ProtoAdapter<UserInfoResponse> {
    public ProtoAdapter_UserInfoResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, UserInfoResponse.class);
    }

    @Override
    public int encodedSize(UserInfoResponse value) {
      // Each field adds its tag byte, its length or varint, and its payload only when set. For
      // phone as an 11-character ASCII string this is tag byte 1 << 3 | 2 = 10, one length byte
      // for 11, then 11 bytes, giving 13; err_code = -1 costs 1 + 10 = 11.
      return (value.phone != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.phone) : 0)
          + (value.certification_type != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.certification_type) : 0)
          + (value.real_name != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.real_name) : 0)
          + (value.certification_number != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.certification_number) : 0)
          + (value.err_code != null ? ProtoAdapter.INT32.encodedSizeWithTag(5, value.err_code) : 0)
          + (value.err_msg != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.err_msg) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserInfoResponse value) throws IOException {
      if (value.phone != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.phone);
      if (value.certification_type != null) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.certification_type);
      if (value.real_name != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.real_name);
      if (value.certification_number != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.certification_number);
      if (value.err_code != null) ProtoAdapter.INT32.encodeWithTag(writer, 5, value.err_code);
      if (value.err_msg != null) ProtoAdapter.STRING.encodeWithTag(writer, 6, value.err_msg);
      // Unknown bytes always come last, so a decoded message whose unmapped tags came before known
      // ones re-encodes with the same content in a different byte order.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserInfoResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Tags are accepted in any order; a tag seen twice keeps its last value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.phone = ProtoAdapter.STRING.decode(reader); break;
          case 2: builder.certification_type = ProtoAdapter.INT32.decode(reader); break;
          case 3: builder.real_name = ProtoAdapter.STRING.decode(reader); break;
          case 4: builder.certification_number = ProtoAdapter.STRING.decode(reader); break;
          case 5: builder.err_code = ProtoAdapter.INT32.decode(reader); break;
          case 6: builder.err_msg = ProtoAdapter.STRING.decode(reader); break;
          // Unmapped tags, including any above 6, are read by their wire type and stored so they
          // survive re-encoding.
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
    public UserInfoResponse redact(UserInfoResponse value) {
      // Redaction here only strips unknown fields; all six known fields pass through unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
