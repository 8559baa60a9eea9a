/*
 * Immutable message of four optional fields, three strings and one INT64, built the same way as
 * the other messages here. The setters return the builder for chaining, build() hands the fields
 * and unknown bytes to the constructor, and newBuilder() copies them back out. A field that was
 * never set stays null and is not encoded.
 */
package com.tencent.spp_rpc.bazel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;

/**
 * The channel (QQ or WeChat) token the login service hands back: open id, access and refresh token, access token lifetime (seconds).
 */
public final class TokenInfo extends Message<TokenInfo, TokenInfo.Builder> {
  public static final ProtoAdapter<TokenInfo> ADAPTER = ProtoAdapter.newMessageAdapter(TokenInfo.class);

  /**
   * Key byte 10 (tag 1, length-delimited), then the UTF-8 length and bytes.
   */
  @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
  public final String openid;

  @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
  public final String access_token;

  @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
  public final String refresh_token;

  /**
   * Varint under key byte 32 (tag 4); a value of 7200 fits in 2 bytes because it is below 2^14 =
   * 16384.
   */
  @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT64")
  public final Long access_token_expire_time;

  public TokenInfo(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    openid = builder.openid;
    access_token = builder.access_token;
    refresh_token = builder.refresh_token;
    access_token_expire_time = builder.access_token_expire_time;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.openid = openid;
    builder.access_token = access_token;
    builder.refresh_token = refresh_token;
    builder.access_token_expire_time = access_token_expire_time;
    // Carries undeclared tags over into the builder so they survive re-encoding.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<TokenInfo, Builder> {
    public String openid;
    public String access_token;
    public String refresh_token;
    public Long access_token_expire_time;

    public Builder openid(String openid) {
      this.openid = openid;
      return this;
    }

    public Builder access_token(String access_token) {
      this.access_token = access_token;
      return this;
    }

    public Builder refresh_token(String refresh_token) {
      this.refresh_token = refresh_token;
      return this;
    }

    public Builder access_token_expire_time(Long access_token_expire_time) {
      this.access_token_expire_time = access_token_expire_time;
      return this;
    }

    @Override
    public TokenInfo build() {
      return new TokenInfo(this, buildUnknownFields());
    }
  }
}
