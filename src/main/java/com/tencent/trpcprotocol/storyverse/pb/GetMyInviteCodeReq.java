/*
 * Encodes and decodes the request for the current user's invite code, a protobuf message with no
 * declared fields, using the Wire runtime. Decoding walks every tag and keeps each one as an
 * unknown field, and encoding writes those bytes back, so unrecognized data survives a round trip.
 * The builder and the adapter share nothing beyond that unknown-field buffer.
 */
package com.tencent.trpcprotocol.storyverse.pb;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

/**
 * 获取当前用户邀请码
 */
public final class GetMyInviteCodeReq extends Message<GetMyInviteCodeReq, GetMyInviteCodeReq.Builder> {
  /**
   * One shared adapter that every instance passes to the base Message; static initialization sets
   * it before any constructor can run.
   */
  public static final ProtoAdapter<GetMyInviteCodeReq> ADAPTER = new ProtoAdapter_GetMyInviteCodeReq();

  private static final long serialVersionUID = 0L;

  public GetMyInviteCodeReq() {
    this(ByteString.EMPTY);
  }

  public GetMyInviteCodeReq(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public boolean equals(Object other) {
    // Only the type is compared, so two requests carrying different unknown fields still compare
    // equal.
    return other instanceof GetMyInviteCodeReq;
  }

  @Override
  public int hashCode() {
    return unknownFields().hashCode();
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The buffer is always empty here, so replace just inserts the prefix and the result is
    // GetMyInviteCodeReq{}.
    return builder.replace(0, 2, "GetMyInviteCodeReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetMyInviteCodeReq, Builder> {
    @Override
    public GetMyInviteCodeReq build() {
      return new GetMyInviteCodeReq(super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_GetMyInviteCodeReq extends ProtoAdapter<GetMyInviteCodeReq> {
    public ProtoAdapter_GetMyInviteCodeReq() {
      super(FieldEncoding.LENGTH_DELIMITED, GetMyInviteCodeReq.class);
    }

    @Override
    public int encodedSize(GetMyInviteCodeReq value) {
      // With no declared fields the body is only the retained unknown bytes, matching exactly what
      // encode writes.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetMyInviteCodeReq value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetMyInviteCodeReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bounds; every field, whatever its tag, is
      // stored raw.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public GetMyInviteCodeReq redact(GetMyInviteCodeReq value) {
      Builder builder = value.newBuilder();
      // Dropping unknown fields leaves an empty request.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
