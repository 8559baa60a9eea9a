/*
 * Immutable Wire protobuf message for one credential, made only through its nested Builder. The
 * setters fill public builder fields, build() passes the builder and the collected unknown bytes
 * to the constructor, which copies each field, and newBuilder() reverses that to make an editable
 * copy. All seven fields are boxed or reference types, so null means the tag was never set, and
 * such a field is left out when the message is encoded.
 */
package com.tencent.spp_rpc.bazel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;

/**
 * One login credential sent to the login service: a channel code or token, or the video session.
 */
public final class CurLoginToken extends Message<CurLoginToken, CurLoginToken.Builder> {
  public static final ProtoAdapter<CurLoginToken> ADAPTER = ProtoAdapter.newMessageAdapter(CurLoginToken.class);

  /**
   * Tag 1 with wire type 2 (length-delimited) gives key byte 10, followed by the UTF-8 byte length
   * and then the bytes.
   */
  @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
  public final String token_appid;

  @WireField(tag = 2, adapter = "com.tencent.spp_rpc.bazel.TokenKeyType#ADAPTER")
  public final TokenKeyType token_key_type;

  /**
   * INT64 is a plain varint, so a uin of 12345 takes 2 bytes after key byte 24 (tag 3, wire type
   * 0), while any negative value takes 10 bytes.
   */
  @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT64")
  public final Long token_uin;

  @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
  public final String tokenid;

  @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
  public final String token_value;

  @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
  public final String refresh_value;

  @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
  public final String token_code;

  public CurLoginToken(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    token_appid = builder.token_appid;
    token_key_type = builder.token_key_type;
    token_uin = builder.token_uin;
    tokenid = builder.tokenid;
    token_value = builder.token_value;
    refresh_value = builder.refresh_value;
    token_code = builder.token_code;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.token_appid = token_appid;
    builder.token_key_type = token_key_type;
    builder.token_uin = token_uin;
    builder.tokenid = tokenid;
    builder.token_value = token_value;
    builder.refresh_value = refresh_value;
    builder.token_code = token_code;
    // Carries over tags this class does not know, so a message decoded, rebuilt and encoded again
    // keeps them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<CurLoginToken, Builder> {
    public String token_appid;
    public TokenKeyType token_key_type;
    public Long token_uin;
    public String tokenid;
    public String token_value;
    public String refresh_value;
    public String token_code;

    public Builder token_appid(String token_appid) {
      this.token_appid = token_appid;
      return this;
    }

    public Builder token_key_type(TokenKeyType token_key_type) {
      this.token_key_type = token_key_type;
      return this;
    }

    public Builder token_uin(Long token_uin) {
      this.token_uin = token_uin;
      return this;
    }

    public Builder tokenid(String tokenid) {
      this.tokenid = tokenid;
      return this;
    }

    public Builder token_value(String token_value) {
      this.token_value = token_value;
      return this;
    }

    public Builder refresh_value(String refresh_value) {
      this.refresh_value = refresh_value;
      return this;
    }

    public Builder token_code(String token_code) {
      this.token_code = token_code;
      return this;
    }

    @Override
    public CurLoginToken build() {
      // Unknown bytes gathered by the builder go into the message along with its fields.
      return new CurLoginToken(this, buildUnknownFields());
    }
  }
}
