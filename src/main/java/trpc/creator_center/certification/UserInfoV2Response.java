/*
 * Holds a user certification info response as an immutable Wire protobuf message with tags 1 to 6:
 * a phone number, a certification type, a real name, a certification number, and an error code and
 * message. ADAPTER converts between wire bytes and instances. Decode fills a Builder tag by tag
 * and then calls build. Encode writes each non-null field in tag order, followed by any unknown
 * fields kept from decoding. To change a message, copy it with newBuilder, edit the Builder and
 * rebuild. equals, hashCode and toString all cover the same six fields plus the unknown-field
 * bytes.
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

public final class UserInfoV2Response extends Message<UserInfoV2Response, UserInfoV2Response.Builder> {
  /**
   * Shared adapter handed to every instance through the constructor; all encoding and decoding of
   * this message goes through it.
   */
  public static final ProtoAdapter<UserInfoV2Response> ADAPTER = new ProtoAdapter_UserInfoV2Response();

  private static final long serialVersionUID = 0L;

  /**
   * 用户手机号
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String phone;

  /**
   * Integer rather than int so that null can mean the tag was absent; encode skips null fields
   * entirely.
   */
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

  /**
   * 错误码
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer err_code;

  /**
   * 错误描述
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_msg;

  /**
   * This is the only constructor, so callers pass unknownFields explicitly, with ByteString.EMPTY
   * meaning none. Values are stored exactly as given, with no defaults substituted for null.
   */
  public UserInfoV2Response(String phone, Integer certification_type, String real_name,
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
    // Carries the unknown fields into the builder so that a copy-edit-rebuild cycle keeps bytes
    // for tags this class does not recognise.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserInfoV2Response)) return false;
    UserInfoV2Response o = (UserInfoV2Response) other;
    // Unknown fields take part in equality, so two messages with identical known fields but
    // different unrecognised tags compare unequal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(phone, o.phone)
        && Internal.equals(certification_type, o.certification_type)
        && Internal.equals(real_name, o.real_name)
        && Internal.equals(certification_number, o.certification_number)
        && Internal.equals(err_code, o.err_code)
        && Internal.equals(err_msg, o.err_msg);
  }

  @Override
  public int hashCode() {
    // hashCode is the cache field inherited from Message, and 0 means not yet computed, so a
    // message whose hash really is 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step computes result*37 plus the field's hash, with null counting as 0, and int
      // overflow simply wraps. For example, with unknown-field hash u and only phone set to hash
      // p, the result is (u*37+p)*37^5.
      result = result * 37 + (phone != null ? phone.hashCode() : 0);
      result = result * 37 + (certification_type != null ? certification_type.hashCode() : 0);
      result = result * 37 + (real_name != null ? real_name.hashCode() : 0);
      result = result * 37 + (certification_number != null ? certification_number.hashCode() : 0);
      result = result * 37 + (err_code != null ? err_code.hashCode() : 0);
      result = result * 37 + (err_msg != null ? err_msg.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Only non-null fields are appended, each prefixed by a comma and a space.
    if (phone != null) builder.append(", phone=").append(phone);
    if (certification_type != null) builder.append(", certification_type=").append(certification_type);
    if (real_name != null) builder.append(", real_name=").append(real_name);
    if (certification_number != null) builder.append(", certification_number=").append(certification_number);
    if (err_code != null) builder.append(", err_code=").append(err_code);
    if (err_msg != null) builder.append(", err_msg=").append(err_msg);
    return d_2.j(builder, 0, 2, "UserInfoV2Response{", '}');
  }

  public static final class Builder extends Message.Builder<UserInfoV2Response, Builder> {
    public String phone;

    public Integer certification_type;

    public String real_name;

    public String certification_number;

    public Integer err_code;

    public String err_msg;

    public Builder() {
    }

    @Override
    public UserInfoV2Response build() {
      // Fields go straight through with no checks or defaults, so any left unset stay null in the
      // built message.
      return new UserInfoV2Response(phone, certification_type, real_name, certification_number, err_code, err_msg, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_UserInfoV2Response extends ProtoAdapter<UserInfoV2Response> {
    public ProtoAdapter_UserInfoV2Response() {
      // LENGTH_DELIMITED because, when nested inside another message, this one is written as a
      // length-prefixed byte string.
      super(FieldEncoding.LENGTH_DELIMITED, UserInfoV2Response.class);
    }

    @Override
    public int encodedSize(UserInfoV2Response value) {
      int size = 0;
      // Must mirror encode exactly: same null checks, same tags. For example, phone "123" costs 1
      // key byte, 1 length byte and 3 data bytes, 5 in total. An err_code of 5 costs 2 bytes,
      // while a negative err_code takes a 10-byte varint plus the key.
      if (value.phone != null) size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.phone);
      if (value.certification_type != null) size += ProtoAdapter.INT32.encodedSizeWithTag(2, value.certification_type);
      if (value.real_name != null) size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.real_name);
      if (value.certification_number != null) size += ProtoAdapter.STRING.encodedSizeWithTag(4, value.certification_number);
      if (value.err_code != null) size += ProtoAdapter.INT32.encodedSizeWithTag(5, value.err_code);
      if (value.err_msg != null) size += ProtoAdapter.STRING.encodedSizeWithTag(6, value.err_msg);
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, UserInfoV2Response value) throws IOException {
      if (value.phone != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.phone);
      if (value.certification_type != null) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.certification_type);
      if (value.real_name != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.real_name);
      if (value.certification_number != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.certification_number);
      if (value.err_code != null) ProtoAdapter.INT32.encodeWithTag(writer, 5, value.err_code);
      if (value.err_msg != null) ProtoAdapter.STRING.encodeWithTag(writer, 6, value.err_msg);
      // Unknown fields are always written last, after the known tags, whatever their position in
      // the original input.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserInfoV2Response decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once the bytes bounded by the beginMessage token are used up;
      // endMessage must then be called with that same token.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A tag seen twice simply overwrites the earlier value, so the last occurrence wins.
          case 1: builder.phone = ProtoAdapter.STRING.decode(reader); break;
          case 2: builder.certification_type = ProtoAdapter.INT32.decode(reader); break;
          case 3: builder.real_name = ProtoAdapter.STRING.decode(reader); break;
          case 4: builder.certification_number = ProtoAdapter.STRING.decode(reader); break;
          case 5: builder.err_code = ProtoAdapter.INT32.decode(reader); break;
          case 6: builder.err_msg = ProtoAdapter.STRING.decode(reader); break;
          default: {
            // Unrecognised tags are read raw according to their wire encoding and stored on the
            // builder, so re-encoding the message reproduces them.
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
    public UserInfoV2Response redact(UserInfoV2Response value) {
      Builder builder = value.newBuilder();
      // No field here is marked redacted, so redaction only drops the unknown fields and keeps all
      // six known values.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
