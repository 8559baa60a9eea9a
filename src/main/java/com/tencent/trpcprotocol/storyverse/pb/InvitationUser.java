/*
 * Describes one accepted invitation as an immutable protobuf message handled by the Wire runtime:
 * the invite code, the inviter's channel id and name, and the time the invitation was accepted. It
 * travels nested inside GetMyInviteCodeRsp, whose adapter calls ADAPTER here for size, encode,
 * decode and redact. Every field is nullable, and null marks it as absent. The builder holds
 * mutable values that build() copies into a new message along with the unknown fields it has
 * collected.
 */
package com.tencent.trpcprotocol.storyverse.pb;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class InvitationUser extends Message<InvitationUser, InvitationUser.Builder> {
  public static final ProtoAdapter<InvitationUser> ADAPTER = new ProtoAdapter_InvitationUser();

  /**
   * build() does not apply these DEFAULT_ constants; absent fields stay null and are skipped on
   * encode.
   */
  public static final Long DEFAULT_CHANNEL_ID = 0L;

  public static final String DEFAULT_CODE = "";

  public static final Long DEFAULT_CREATE_TIME = 0L;

  public static final String DEFAULT_INVITER = "";

  private static final long serialVersionUID = 0L;

  /**
   * 邀请人渠道id
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long channel_id;

  /**
   * 邀请码
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String code;

  /**
   * 接受邀请时间
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long create_time;

  /**
   * 邀请人名称
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String inviter;

  /**
   * Parameters follow tag order (code, channel_id, inviter, create_time), not the order the fields
   * are declared in, so positional calls must use this order.
   */
  public InvitationUser(String code, Long channel_id, String inviter, Long create_time) {
    this(code, channel_id, inviter, create_time, ByteString.EMPTY);
  }

  public InvitationUser(String code, Long channel_id, String inviter, Long create_time,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.code = code;
    this.channel_id = channel_id;
    this.inviter = inviter;
    this.create_time = create_time;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof InvitationUser)) return false;
    InvitationUser o = (InvitationUser) other;
    // Two messages are equal only if their unknown fields and all four values match, and two nulls
    // count as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(code, o.code)
        && Internal.equals(channel_id, o.channel_id)
        && Internal.equals(inviter, o.inviter)
        && Internal.equals(create_time, o.create_time);
  }

  @Override
  public int hashCode() {
    // Folds the unknown fields and then code, channel_id, inviter and create_time with multiplier
    // 37, where absent fields add 0. A Long that fits in 32 bits hashes to its own value, so
    // channel_id 5 contributes 5. The result is cached and recomputed while the cached value is 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (code != null ? code.hashCode() : 0);
      result = result * 37 + (channel_id != null ? channel_id.hashCode() : 0);
      result = result * 37 + (inviter != null ? inviter.hashCode() : 0);
      result = result * 37 + (create_time != null ? create_time.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public Builder newBuilder() {
    // Copies the current values and unknown fields, so a caller can change one field and build a
    // new message while this one stays unchanged.
    Builder builder = new Builder();
    builder.code = code;
    builder.channel_id = channel_id;
    builder.inviter = inviter;
    builder.create_time = create_time;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (code != null) builder.append(", code=").append(code);
    if (channel_id != null) builder.append(", channel_id=").append(channel_id);
    if (inviter != null) builder.append(", inviter=").append(inviter);
    if (create_time != null) builder.append(", create_time=").append(create_time);
    // For example, setting only code A1 and create_time 7 gives InvitationUser{code=A1,
    // create_time=7}; strings are printed without quotes.
    return builder.replace(0, 2, "InvitationUser{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<InvitationUser, Builder> {
    /**
     * The builder fields are public and can be assigned directly instead of through the fluent
     * setters; build() does not check them.
     */
    public Long channel_id;

    public String code;

    public Long create_time;

    public String inviter;

    public Builder() {
    }

    /**
     * 邀请人渠道id
     */
    public Builder channel_id(Long channel_id) {
      this.channel_id = channel_id;
      return this;
    }

    /**
     * 邀请码
     */
    public Builder code(String code) {
      this.code = code;
      return this;
    }

    /**
     * 接受邀请时间
     */
    public Builder create_time(Long create_time) {
      this.create_time = create_time;
      return this;
    }

    /**
     * 邀请人名称
     */
    public Builder inviter(String inviter) {
      this.inviter = inviter;
      return this;
    }

    @Override
    public InvitationUser build() {
      // Unknown fields collected by addUnknownField during decode become the new message's
      // unknownFields.
      return new InvitationUser(code, channel_id, inviter, create_time, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_InvitationUser extends ProtoAdapter<InvitationUser> {
    public ProtoAdapter_InvitationUser() {
      super(FieldEncoding.LENGTH_DELIMITED, InvitationUser.class);
    }

    @Override
    public int encodedSize(InvitationUser value) {
      // Sums each present field's tagged size plus the raw unknown bytes, and must match encode
      // exactly because the outer message writes it as a length prefix. For example, a
      // two-character ASCII code costs 1 tag byte + 1 length byte + 2 = 4 bytes, and a negative
      // INT64 takes 10 bytes as a varint.
      return (value.code != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.code) : 0)
          + (value.channel_id != null ? ProtoAdapter.INT64.encodedSizeWithTag(2, value.channel_id) : 0)
          + (value.inviter != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.inviter) : 0)
          + (value.create_time != null ? ProtoAdapter.INT64.encodedSizeWithTag(4, value.create_time) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, InvitationUser value) throws IOException {
      // Fields are written in tag order 1 to 4, whatever their declaration order, followed by the
      // unknown bytes.
      if (value.code != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.code);
      if (value.channel_id != null) ProtoAdapter.INT64.encodeWithTag(writer, 2, value.channel_id);
      if (value.inviter != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.inviter);
      if (value.create_time != null) ProtoAdapter.INT64.encodeWithTag(writer, 4, value.create_time);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public InvitationUser decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Fields may arrive in any order, and a repeated tag overwrites the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.code(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.channel_id(ProtoAdapter.INT64.decode(reader)); break;
          case 3: builder.inviter(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.create_time(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // Unknown tags are kept raw by wire type so that re-encoding does not lose them.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      // Closes the scope opened by beginMessage with its matching token, restoring the enclosing
      // reader's limit for the outer message.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public InvitationUser redact(InvitationUser value) {
      // No field is marked redacted, so only the unknown fields are dropped and all four values
      // survive.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
