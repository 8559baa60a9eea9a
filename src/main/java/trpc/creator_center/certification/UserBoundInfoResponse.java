/*
 * Holds a two-field protobuf message, an int32 code under tag 1 and a string msg under tag 2, as
 * an immutable Wire message with a mutable Builder and a ProtoAdapter that reads and writes it.
 * Decoding fills a Builder one field at a time and ends with build(). Encoding writes each
 * non-null field in tag order and then any preserved unknown bytes. encodedSize adds up the same
 * fields, so a length prefix computed from it matches what encode writes. A null field is left off
 * the wire and out of toString, and it adds zero to hashCode.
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
import java.util.Objects;

import okio.ByteString;

public final class UserBoundInfoResponse extends Message<UserBoundInfoResponse, UserBoundInfoResponse.Builder> {
  /**
   * Single shared adapter instance; the constructor hands it to Message so that serialization of
   * any instance goes through this codec.
   */
  public static final ProtoAdapter<UserBoundInfoResponse> ADAPTER = new ProtoAdapter_UserBoundInfoResponse();

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer code;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String msg;

  /**
   * Fields are stored as given with no checks, so null is a legal value for both and means the
   * field was absent on the wire.
   */
  public UserBoundInfoResponse(Integer code, String msg, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.code = code;
    this.msg = msg;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.code = code;
    builder.msg = msg;
    // Copying unknown fields keeps tags this class does not know, so a newBuilder().build() round
    // trip re-encodes them unchanged.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserBoundInfoResponse)) return false;
    UserBoundInfoResponse o = (UserBoundInfoResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(code, o.code)
        && Internal.equals(msg, o.msg);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field; a computed value of zero is
    // indistinguishable from not cached and is simply recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (code != null ? code.hashCode() : 0);
      result = result * 37 + (msg != null ? msg.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (code != null) builder.append(", code=").append(code);
    if (msg != null) builder.append(", msg=").append(msg);
    // Each part starts with ", " and the first two characters are then replaced by the prefix, so
    // code=5, msg="ok" becomes UserBoundInfoResponse{code=5, msg=ok}, and with nothing set the
    // result is UserBoundInfoResponse{}.
    return builder.replace(0, 2, "UserBoundInfoResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserBoundInfoResponse, Builder> {
    public Integer code;

    public String msg;

    public Builder() {
    }

    @Override
    public UserBoundInfoResponse build() {
      return new UserBoundInfoResponse(code, msg, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_UserBoundInfoResponse extends ProtoAdapter<UserBoundInfoResponse> {
    public ProtoAdapter_UserBoundInfoResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, UserBoundInfoResponse.class);
    }

    @Override
    public int encodedSize(UserBoundInfoResponse value) {
      // Example: code=5 takes one tag byte and one varint byte (2), and msg="ok" takes a tag byte,
      // a length byte and two data bytes (4), for 6 plus the unknown-field bytes; a negative code
      // costs ten varint bytes.
      return (value.code != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.code) : 0)
          + (value.msg != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.msg) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserBoundInfoResponse value) throws IOException {
      if (value.code != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.code);
      if (value.msg != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.msg);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserBoundInfoResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the current message, and a tag seen twice overwrites the
      // earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.code = ProtoAdapter.INT32.decode(reader); break;
          case 2: builder.msg = ProtoAdapter.STRING.decode(reader); break;
          // Unrecognized tags are read raw with the encoding found on the wire and kept, so encode
          // can write them back.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Must pair with the token from beginMessage, or the reader cannot confirm it stopped at
      // this message's end.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public UserBoundInfoResponse redact(UserBoundInfoResponse value) {
      // A null value throws NullPointerException; the copy keeps code and msg and drops all
      // unknown fields.
      Objects.requireNonNull(value);
      Builder builder = new Builder();
      builder.code = value.code;
      builder.msg = value.msg;
      builder.addUnknownFields(value.unknownFields());
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
