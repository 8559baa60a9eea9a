/*
 * Defines an immutable Wire protobuf message with three optional fields: a 32-bit integer agent
 * under tag 1, a string source under tag 2 and a 32-bit integer from under tag 3. Builder collects
 * values, and build freezes them together with any unknown bytes. The nested adapter encodes and
 * decodes the same three tags and carries every other tag through unchanged.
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

public final class UserInfoV2Request extends Message<UserInfoV2Request, UserInfoV2Request.Builder> {
  public static final ProtoAdapter<UserInfoV2Request> ADAPTER = new ProtoAdapter_UserInfoV2Request();

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer agent;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String source;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer from;

  /**
   * Any argument may be null: a null field is left out of encoding, equals treats it as equal only
   * to another null, and hashing adds 0 for it.
   */
  public UserInfoV2Request(Integer agent, String source, Integer from, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.agent = agent;
    this.source = source;
    this.from = from;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.agent = agent;
    builder.source = source;
    builder.from = from;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserInfoV2Request)) return false;
    UserInfoV2Request o = (UserInfoV2Request) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(agent, o.agent)
        && Internal.equals(source, o.source)
        && Internal.equals(from, o.from);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field once computed. With u as the unknown-fields hash
    // and only agent = 1 set, the result is ((u*37 + 1)*37 + 0)*37 + 0 = 50653u + 1369, wrapping
    // on int overflow.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (agent != null ? agent.hashCode() : 0);
      result = result * 37 + (source != null ? source.hashCode() : 0);
      result = result * 37 + (from != null ? from.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (agent != null) builder.append(", agent=").append(agent);
    if (source != null) builder.append(", source=").append(source);
    // Only fields that are set appear, each prefixed with a comma and a space.
    if (from != null) builder.append(", from=").append(from);
    return d_2.j(builder, 0, 2, "UserInfoV2Request{", '}');
  }

  public static final class Builder extends Message.Builder<UserInfoV2Request, Builder> {
    public Integer agent;

    public String source;

    public Integer from;

    public Builder() {
    }

    @Override
    public UserInfoV2Request build() {
      return new UserInfoV2Request(agent, source, from, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_UserInfoV2Request extends ProtoAdapter<UserInfoV2Request> {
    public ProtoAdapter_UserInfoV2Request() {
      super(FieldEncoding.LENGTH_DELIMITED, UserInfoV2Request.class);
    }

    @Override
    public int encodedSize(UserInfoV2Request value) {
      // For example, agent = 2, source = "ab" and from unset give (1 + 1) + (1 + 1 + 2) = 6 bytes
      // plus the unknown bytes, and this total must equal what encode writes.
      return (value.agent != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.agent) : 0)
          + (value.source != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.source) : 0)
          + (value.from != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.from) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserInfoV2Request value) throws IOException {
      // Fields go out in tag order 1, 2, 3, followed by the stored unknown bytes.
      if (value.agent != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.agent);
      if (value.source != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.source);
      if (value.from != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.from);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserInfoV2Request decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed back to endMessage, which checks that decoding
      // stopped at this message's end.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.agent = ProtoAdapter.INT32.decode(reader); break;
          case 2: builder.source = ProtoAdapter.STRING.decode(reader); break;
          case 3: builder.from = ProtoAdapter.INT32.decode(reader); break;
          // Tags other than 1 to 3 are kept as raw values, so they are written back when the
          // message is re-encoded.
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
    public UserInfoV2Request redact(UserInfoV2Request value) {
      // Only unknown fields are cleared; agent, source and from are copied over.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
