/*
 * Request for the RefreshToken method of RpcLogin: repeated credentials, a video-token flag, an
 * integer dispatchPriority, the quick-login flag and a RefreshSource reason. It follows the same
 * flow as the other requests: the builder collects values, build() freezes the credential list
 * into an immutable copy together with any unknown bytes, and newBuilder() makes a mutable copy
 * back.
 */
package com.tencent.spp_rpc.bazel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.util.List;

import okio.ByteString;

/**
 * Token refresh request of the login service; the PB request head carries the current one.
 */
public final class RefreshTokenRequest extends Message<RefreshTokenRequest, RefreshTokenRequest.Builder> {
  /**
   * Static names of the target package, service and method; they are not written into the encoded
   * body.
   */
  public static final String PB_PACKAGE_NAME = "com.tencent.spp_rpc.bazel";

  public static final String PB_SERVICE_NAME = "RpcLogin";

  public static final String PB_METHOD_NAME = "RefreshToken";

  public static final ProtoAdapter<RefreshTokenRequest> ADAPTER = ProtoAdapter.newMessageAdapter(RefreshTokenRequest.class);

  @WireField(tag = 1, adapter = "com.tencent.spp_rpc.bazel.CurLoginToken#ADAPTER", label = WireField.Label.REPEATED)
  public final List<CurLoginToken> login_token;

  @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
  public final Boolean use_video_server_token;

  /**
   * A bare INT32 with no range check here, so any int is accepted, and a negative one takes 10
   * bytes on the wire.
   */
  @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
  public final Integer dispatchPriority;

  @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
  public final Boolean user_quick_login;

  /**
   * Encoded as the enum's integer, so SOURCE_QUICK_LOGIN goes out as varint 1 under key byte 40
   * (tag 5), and null leaves tag 5 out.
   */
  @WireField(tag = 5, adapter = "com.tencent.spp_rpc.bazel.RefreshSource#ADAPTER")
  public final RefreshSource source;

  public RefreshTokenRequest(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Immutable copy, so later changes to the builder's list do not reach this message.
    login_token = Internal.immutableCopyOf("login_token", builder.login_token);
    use_video_server_token = builder.use_video_server_token;
    dispatchPriority = builder.dispatchPriority;
    user_quick_login = builder.user_quick_login;
    source = builder.source;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.login_token = Internal.copyOf("login_token", login_token);
    builder.use_video_server_token = use_video_server_token;
    builder.dispatchPriority = dispatchPriority;
    builder.user_quick_login = user_quick_login;
    builder.source = source;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<RefreshTokenRequest, Builder> {
    public List<CurLoginToken> login_token = Internal.newMutableList();
    public Boolean use_video_server_token;
    public Integer dispatchPriority;
    public Boolean user_quick_login;
    public RefreshSource source;

    public Builder login_token(List<CurLoginToken> login_token) {
      // Throws NullPointerException on a null list or element before anything is stored.
      Internal.checkElementsNotNull(login_token);
      // Stores the caller's list itself, so changes to it before build() are included.
      this.login_token = login_token;
      return this;
    }

    public Builder use_video_server_token(Boolean use_video_server_token) {
      this.use_video_server_token = use_video_server_token;
      return this;
    }

    public Builder dispatchPriority(Integer dispatchPriority) {
      this.dispatchPriority = dispatchPriority;
      return this;
    }

    public Builder user_quick_login(Boolean user_quick_login) {
      this.user_quick_login = user_quick_login;
      return this;
    }

    public Builder source(RefreshSource source) {
      this.source = source;
      return this;
    }

    @Override
    public RefreshTokenRequest build() {
      return new RefreshTokenRequest(this, buildUnknownFields());
    }
  }
}
