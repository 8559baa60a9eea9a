/*
 * Request message for the Login method of RpcLogin: a repeated list of CurLoginToken credentials
 * plus three optional Boolean flags. The builder starts with an empty mutable list, the
 * constructor freezes it into an immutable copy, and newBuilder() hands back a mutable copy, so
 * edits to a builder never reach a message already built.
 */
package com.tencent.spp_rpc.bazel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.util.List;

import okio.ByteString;

/**
 * Login with channel credentials (a WeChat code, a QQ token or code).
 */
public final class LoginRequest extends Message<LoginRequest, LoginRequest.Builder> {
  public static final String PB_PACKAGE_NAME = "com.tencent.spp_rpc.bazel";

  public static final String PB_SERVICE_NAME = "RpcLogin";

  public static final String PB_METHOD_NAME = "Login";

  public static final ProtoAdapter<LoginRequest> ADAPTER = ProtoAdapter.newMessageAdapter(LoginRequest.class);

  /**
   * Each credential is written as its own length-delimited record under key byte 10, and an empty
   * list writes nothing at all.
   */
  @WireField(tag = 1, adapter = "com.tencent.spp_rpc.bazel.CurLoginToken#ADAPTER", label = WireField.Label.REPEATED)
  public final List<CurLoginToken> login_token;

  @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
  public final Boolean use_video_server_token;

  @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
  public final Boolean is_user_initiative;

  @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
  public final Boolean user_quick_login;

  public LoginRequest(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Freezes the builder's list, so later changes to that list cannot alter this message.
    login_token = Internal.immutableCopyOf("login_token", builder.login_token);
    use_video_server_token = builder.use_video_server_token;
    is_user_initiative = builder.is_user_initiative;
    user_quick_login = builder.user_quick_login;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Mutable copy, so adding credentials to the new builder leaves this message untouched.
    builder.login_token = Internal.copyOf("login_token", login_token);
    builder.use_video_server_token = use_video_server_token;
    builder.is_user_initiative = is_user_initiative;
    builder.user_quick_login = user_quick_login;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<LoginRequest, Builder> {
    public List<CurLoginToken> login_token = Internal.newMutableList();
    public Boolean use_video_server_token;
    public Boolean is_user_initiative;
    public Boolean user_quick_login;

    public Builder login_token(List<CurLoginToken> login_token) {
      // Wire's check throws NullPointerException on a null list or a null element, so a bad
      // credential fails here rather than during encoding.
      Internal.checkElementsNotNull(login_token);
      // Stores the caller's own list, not a copy; changes made to it before build() still show up
      // in the built message.
      this.login_token = login_token;
      return this;
    }

    public Builder use_video_server_token(Boolean use_video_server_token) {
      this.use_video_server_token = use_video_server_token;
      return this;
    }

    public Builder is_user_initiative(Boolean is_user_initiative) {
      this.is_user_initiative = is_user_initiative;
      return this;
    }

    public Builder user_quick_login(Boolean user_quick_login) {
      this.user_quick_login = user_quick_login;
      return this;
    }

    @Override
    public LoginRequest build() {
      return new LoginRequest(this, buildUnknownFields());
    }
  }
}
