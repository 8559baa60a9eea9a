/*
 * Carries the invite-code answer: whether the current user has already entered an invite code and,
 * nested, the invitation details as an InvitationUser. The Builder collects values, and build()
 * turns them into an immutable message together with any unknown fields. The adapter converts
 * between that message and protobuf bytes and hands the nested part to InvitationUser.ADAPTER for
 * sizing, encoding, decoding and redaction. Null marks a field as absent on the wire, in equals
 * and hashCode, and in toString.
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

/**
 * 获取当前用户邀请码
 */
public final class GetMyInviteCodeRsp extends Message<GetMyInviteCodeRsp, GetMyInviteCodeRsp.Builder> {
  public static final ProtoAdapter<GetMyInviteCodeRsp> ADAPTER = new ProtoAdapter_GetMyInviteCodeRsp();

  /**
   * build() does not substitute this value; an unset has_invited stays null and is not encoded.
   */
  public static final Boolean DEFAULT_HAS_INVITED = false;

  private static final long serialVersionUID = 0L;

  /**
   * 判断当前用户是否填写过邀请码
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean has_invited;

  /**
   * Nested message written length-delimited under tag 2; null when absent.
   */
  @WireField(
      tag = 2,
      adapter = "com.tencent.trpcprotocol.storyverse.pb.InvitationUser#ADAPTER"
  )
  public final InvitationUser invitation;

  public GetMyInviteCodeRsp(Boolean has_invited, InvitationUser invitation) {
    this(has_invited, invitation, ByteString.EMPTY);
  }

  public GetMyInviteCodeRsp(Boolean has_invited, InvitationUser invitation,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.has_invited = has_invited;
    this.invitation = invitation;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetMyInviteCodeRsp)) return false;
    GetMyInviteCodeRsp o = (GetMyInviteCodeRsp) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(has_invited, o.has_invited)
        && Internal.equals(invitation, o.invitation);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field, where 0 means not yet computed, so a hash that
    // really is 0 is recomputed on each call. The value is (u*37 + h)*37 + i, and absent fields
    // add 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (has_invited != null ? has_invited.hashCode() : 0);
      result = result * 37 + (invitation != null ? invitation.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.has_invited = has_invited;
    builder.invitation = invitation;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (has_invited != null) builder.append(", has_invited=").append(has_invited);
    if (invitation != null) builder.append(", invitation=").append(invitation);
    // Each present field is appended with a leading ", ", and replace swaps those first two
    // characters for the prefix. For example, has_invited=true alone gives
    // GetMyInviteCodeRsp{has_invited=true}, and no fields gives GetMyInviteCodeRsp{}.
    return builder.replace(0, 2, "GetMyInviteCodeRsp{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetMyInviteCodeRsp, Builder> {
    public Boolean has_invited;

    public InvitationUser invitation;

    public Builder() {
    }

    /**
     * 判断当前用户是否填写过邀请码
     */
    public Builder has_invited(Boolean has_invited) {
      this.has_invited = has_invited;
      return this;
    }

    public Builder invitation(InvitationUser invitation) {
      this.invitation = invitation;
      return this;
    }

    @Override
    public GetMyInviteCodeRsp build() {
      return new GetMyInviteCodeRsp(has_invited, invitation, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_GetMyInviteCodeRsp extends ProtoAdapter<GetMyInviteCodeRsp> {
    public ProtoAdapter_GetMyInviteCodeRsp() {
      super(FieldEncoding.LENGTH_DELIMITED, GetMyInviteCodeRsp.class);
    }

    @Override
    public int encodedSize(GetMyInviteCodeRsp value) {
      // This must agree byte for byte with encode, because an enclosing writer uses it as the
      // length prefix; the nested term includes its own tag and length bytes.
      return (value.has_invited != null ? ProtoAdapter.BOOL.encodedSizeWithTag(1, value.has_invited) : 0)
          + (value.invitation != null ? InvitationUser.ADAPTER.encodedSizeWithTag(2, value.invitation) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetMyInviteCodeRsp value) throws IOException {
      if (value.has_invited != null) ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.has_invited);
      if (value.invitation != null) InvitationUser.ADAPTER.encodeWithTag(writer, 2, value.invitation);
      // Unknown fields are written after the known ones, so a message that is decoded and then
      // re-encoded keeps fields it did not recognize, though they may move position.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetMyInviteCodeRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.has_invited(ProtoAdapter.BOOL.decode(reader)); break;
          // If tag 2 appears more than once, the later nested message replaces the earlier one
          // rather than being merged with it.
          case 2: builder.invitation(InvitationUser.ADAPTER.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Unrecognized tags are read with the adapter for their wire type and kept raw, so
            // re-encoding reproduces them.
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public GetMyInviteCodeRsp redact(GetMyInviteCodeRsp value) {
      Builder builder = value.newBuilder();
      // Redaction recurses into the nested invitation before dropping unknown fields; has_invited
      // is kept as is.
      if (builder.invitation != null) builder.invitation = InvitationUser.ADAPTER.redact(builder.invitation);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
