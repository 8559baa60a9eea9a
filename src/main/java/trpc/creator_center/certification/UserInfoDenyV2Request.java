/*
 * Holds a protobuf request with three optional fields, an int32 agent under tag 1, a string source
 * under tag 2 and an int32 from under tag 3, as an immutable Wire message. The nested Builder
 * gathers values that are then frozen by build(), and the nested adapter turns instances into
 * bytes and back. decode reads tags until the reader reports the end and routes each known one to
 * its Builder field. Tags it does not know are kept as unknown fields, so a decode-then-encode
 * pass keeps them. equals, hashCode and toString all skip or tolerate null fields.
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

public final class UserInfoDenyV2Request extends Message<UserInfoDenyV2Request, UserInfoDenyV2Request.Builder> {
  public static final ProtoAdapter<UserInfoDenyV2Request> ADAPTER = new ProtoAdapter_UserInfoDenyV2Request();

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
   * Any argument may be null; the constructor only assigns, so a missing field stays null rather
   * than defaulting to 0 or an empty string.
   */
  public UserInfoDenyV2Request(Integer agent, String source, Integer from, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.agent = agent;
    this.source = source;
    this.from = from;
  }

  @Override
  public Builder newBuilder() {
    // The builder starts as a field-for-field copy, so changing it and calling build() yields a
    // new message and never alters this one.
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
    if (!(other instanceof UserInfoDenyV2Request)) return false;
    UserInfoDenyV2Request o = (UserInfoDenyV2Request) other;
    // Unknown fields take part in equality, so two requests with the same agent, source and from
    // but different preserved tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(agent, o.agent)
        && Internal.equals(source, o.source)
        && Internal.equals(from, o.from);
  }

  @Override
  public int hashCode() {
    // Computed once and cached in the inherited field, combining unknown fields then agent, source
    // and from with multiplier 37, so changing the order would change every hash.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (agent != null ? agent.hashCode() : 0);
      result = result * 37 + (source != null ? source.hashCode() : 0);
      result = result * 37 + (from != null ? from.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (agent != null) builder.append(", agent=").append(agent);
    if (source != null) builder.append(", source=").append(source);
    if (from != null) builder.append(", from=").append(from);
    // With agent=2 and from=1 set and source null the text is UserInfoDenyV2Request{agent=2,
    // from=1}; the replace call removes the leading ", " left by the first appended field.
    return builder.replace(0, 2, "UserInfoDenyV2Request{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserInfoDenyV2Request, Builder> {
    public Integer agent;

    public String source;

    public Integer from;

    public Builder() {
    }

    @Override
    public UserInfoDenyV2Request build() {
      return new UserInfoDenyV2Request(agent, source, from, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_UserInfoDenyV2Request extends ProtoAdapter<UserInfoDenyV2Request> {
    public ProtoAdapter_UserInfoDenyV2Request() {
      // LENGTH_DELIMITED means that when this message is nested in another, it is written as a
      // length prefix followed by its bytes.
      super(FieldEncoding.LENGTH_DELIMITED, UserInfoDenyV2Request.class);
    }

    @Override
    public int encodedSize(UserInfoDenyV2Request value) {
      // Example: agent=2, source="web", from=1 gives 2 + (1 + 1 + 3) + 2 = 9 bytes plus
      // unknown-field bytes, which is the length encode will produce.
      return (value.agent != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.agent) : 0)
          + (value.source != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.source) : 0)
          + (value.from != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.from) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserInfoDenyV2Request value) throws IOException {
      // Tags are written in ascending order, and stored unknown bytes are appended afterwards
      // regardless of where they appeared in the input.
      if (value.agent != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.agent);
      if (value.source != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.source);
      if (value.from != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.from);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserInfoDenyV2Request decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Fields may arrive in any order; a later copy of a tag replaces the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.agent = ProtoAdapter.INT32.decode(reader); break;
          case 2: builder.source = ProtoAdapter.STRING.decode(reader); break;
          case 3: builder.from = ProtoAdapter.INT32.decode(reader); break;
          default: {
            // Reads the unrecognized value as varint, fixed or length-delimited per its wire type,
            // so it can be skipped and stored without knowing its meaning.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes the message opened by beginMessage; the token must come from that same call.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public UserInfoDenyV2Request redact(UserInfoDenyV2Request value) {
      // The redacted copy keeps all three fields and drops every unknown field.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
