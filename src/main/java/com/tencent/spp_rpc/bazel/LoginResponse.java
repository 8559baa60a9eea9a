/*
 * Response message of the login call, decoded through ADAPTER into an error code and text, two
 * VideoToken sessions, a TokenInfo, a UserInfo and a string map of extra data. Nested messages are
 * passed by reference between message and builder, since their fields are final, while the map is
 * copied in both directions. err_code is a boxed Integer, so an absent code is null and unboxing
 * it throws NullPointerException.
 */
package com.tencent.spp_rpc.bazel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.util.Map;

import okio.ByteString;

/**
 * Login result: error code and message, the video session, the channel token and the user's profile.
 */
public final class LoginResponse extends Message<LoginResponse, LoginResponse.Builder> {
  public static final ProtoAdapter<LoginResponse> ADAPTER = ProtoAdapter.newMessageAdapter(LoginResponse.class);

  /**
   * INT32 negatives are sign-extended to 64 bits, so an error code of -1 takes 10 bytes on the
   * wire.
   */
  @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
  public final Integer err_code;

  @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
  public final String err_msg;

  @WireField(tag = 3, adapter = "com.tencent.spp_rpc.bazel.VideoToken#ADAPTER")
  public final VideoToken video_token;

  @WireField(tag = 4, adapter = "com.tencent.spp_rpc.bazel.VideoToken#ADAPTER")
  public final VideoToken vu_server_token;

  @WireField(tag = 5, adapter = "com.tencent.spp_rpc.bazel.TokenInfo#ADAPTER")
  public final TokenInfo token_info;

  @WireField(tag = 6, adapter = "com.tencent.spp_rpc.bazel.UserInfo#ADAPTER")
  public final UserInfo user_info;

  /**
   * On the wire a map is a repeated entry message with the key at tag 1 and the value at tag 2, so
   * {"a":"b"} becomes one record under key byte 58 (tag 7, length-delimited).
   */
  @WireField(tag = 7, keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", adapter = "com.squareup.wire.ProtoAdapter#STRING")
  public final Map<String, String> extend_data;

  public LoginResponse(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    err_code = builder.err_code;
    err_msg = builder.err_msg;
    video_token = builder.video_token;
    vu_server_token = builder.vu_server_token;
    token_info = builder.token_info;
    user_info = builder.user_info;
    // Immutable copy of the builder's map; the message never shares that map.
    extend_data = Internal.immutableCopyOf("extend_data", builder.extend_data);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_code = err_code;
    builder.err_msg = err_msg;
    builder.video_token = video_token;
    builder.vu_server_token = vu_server_token;
    builder.token_info = token_info;
    builder.user_info = user_info;
    // Mutable copy, so putting entries into the new builder does not touch this message.
    builder.extend_data = Internal.copyOf("extend_data", extend_data);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<LoginResponse, Builder> {
    public Integer err_code;
    public String err_msg;
    public VideoToken video_token;
    public VideoToken vu_server_token;
    public TokenInfo token_info;
    public UserInfo user_info;
    public Map<String, String> extend_data = Internal.newMutableMap();

    public Builder err_code(Integer err_code) {
      this.err_code = err_code;
      return this;
    }

    public Builder err_msg(String err_msg) {
      this.err_msg = err_msg;
      return this;
    }

    public Builder video_token(VideoToken video_token) {
      this.video_token = video_token;
      return this;
    }

    public Builder vu_server_token(VideoToken vu_server_token) {
      this.vu_server_token = vu_server_token;
      return this;
    }

    public Builder token_info(TokenInfo token_info) {
      this.token_info = token_info;
      return this;
    }

    public Builder user_info(UserInfo user_info) {
      this.user_info = user_info;
      return this;
    }

    public Builder extend_data(Map<String, String> extend_data) {
      // Throws NullPointerException on a null map or on a null key or value, so every stored entry
      // can be encoded.
      Internal.checkElementsNotNull(extend_data);
      // Stores the caller's map itself; build() is what copies it.
      this.extend_data = extend_data;
      return this;
    }

    @Override
    public LoginResponse build() {
      return new LoginResponse(this, buildUnknownFields());
    }
  }
}
