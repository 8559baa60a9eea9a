/*
 * Defines an immutable Wire protobuf message with one optional 32-bit integer under tag 1.
 * Instances come from Builder.build or from the nested adapter exposed as ADAPTER, and newBuilder
 * turns a message back into a mutable builder. The adapter's encodedSize, encode and decode all
 * handle the same tag 1 plus the unknown-field bytes, so a message survives a round trip
 * unchanged.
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

public final class UserInfoRequest extends Message<UserInfoRequest, UserInfoRequest.Builder> {
  /**
   * The single shared adapter, handed to Message through the constructor so every instance encodes
   * through it.
   */
  public static final ProtoAdapter<UserInfoRequest> ADAPTER = new ProtoAdapter_UserInfoRequest();

  private static final long serialVersionUID = 0L;

  /**
   * Null means absent: it is skipped when encoding and stays null after decoding input that lacks
   * tag 1.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer is_agent;

  public UserInfoRequest(Integer is_agent, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.is_agent = is_agent;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.is_agent = is_agent;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserInfoRequest)) return false;
    UserInfoRequest o = (UserInfoRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(is_agent, o.is_agent);
  }

  @Override
  public int hashCode() {
    // Wire caches the hash in the inherited hashCode field, with 0 meaning not yet computed; a
    // hash that really comes out as 0 is simply recomputed on each call.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (is_agent != null ? is_agent.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (is_agent != null) builder.append(", is_agent=").append(is_agent);
    return d_2.j(builder, 0, 2, "UserInfoRequest{", '}');
  }

  public static final class Builder extends Message.Builder<UserInfoRequest, Builder> {
    public Integer is_agent;

    public Builder() {
    }

    @Override
    public UserInfoRequest build() {
      return new UserInfoRequest(is_agent, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_UserInfoRequest extends ProtoAdapter<UserInfoRequest> {
    public ProtoAdapter_UserInfoRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, UserInfoRequest.class);
    }

    @Override
    public int encodedSize(UserInfoRequest value) {
      // Must agree byte for byte with encode. For is_agent = 1 this is one tag byte (1 << 3 | 0 =
      // 8) plus one varint byte, so 2 plus the unknown bytes; a negative value takes 10 varint
      // bytes, giving 11.
      return (value.is_agent != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.is_agent) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserInfoRequest value) throws IOException {
      if (value.is_agent != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.is_agent);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserInfoRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's bounds are reached; a repeated tag 1 overwrites the
      // field, so the last value wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.is_agent = ProtoAdapter.INT32.decode(reader); break;
          default: {
            // Tags this class does not map are read raw by their wire type and kept, so
            // re-encoding writes them back after the known field.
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
    public UserInfoRequest redact(UserInfoRequest value) {
      // Only unknown fields are dropped; is_agent is kept as is.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
