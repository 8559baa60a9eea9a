/*
 * Request for the Logout method of RpcLogin, with the same repeated credential list and
 * video-token and quick-login flags as LoginRequest but without the user-initiative flag. Builder,
 * constructor and newBuilder() treat the list the same way: mutable in the builder, an immutable
 * copy in the message, and a fresh mutable copy again on newBuilder().
 */
package com.tencent.spp_rpc.bazel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.util.List;

import okio.ByteString;

/**
 * Logout of the account the tokens name.
 */
public final class LogoutRequest extends Message<LogoutRequest, LogoutRequest.Builder> {
  /**
   * Static names of the target package, service and method; they are not encoded into the message
   * body.
   */
  public static final String PB_PACKAGE_NAME = "com.tencent.spp_rpc.bazel";

  public static final String PB_SERVICE_NAME = "RpcLogin";

  public static final String PB_METHOD_NAME = "Logout";

  public static final ProtoAdapter<LogoutRequest> ADAPTER = ProtoAdapter.newMessageAdapter(LogoutRequest.class);

  @WireField(tag = 1, adapter = "com.tencent.spp_rpc.bazel.CurLoginToken#ADAPTER", label = WireField.Label.REPEATED)
  public final List<CurLoginToken> login_token;

  @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
  public final Boolean use_video_server_token;

  /**
   * Tags are matched per message, so the quick-login flag is tag 3 here while LoginRequest puts it
   * at tag 4; each class must keep its own numbering.
   */
  @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
  public final Boolean user_quick_login;

  public LogoutRequest(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Immutable copy of the credentials, taken when build() runs.
    login_token = Internal.immutableCopyOf("login_token", builder.login_token);
    use_video_server_token = builder.use_video_server_token;
    user_quick_login = builder.user_quick_login;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.login_token = Internal.copyOf("login_token", login_token);
    builder.use_video_server_token = use_video_server_token;
    builder.user_quick_login = user_quick_login;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<LogoutRequest, Builder> {
    public List<CurLoginToken> login_token = Internal.newMutableList();
    public Boolean use_video_server_token;
    public Boolean user_quick_login;

    public Builder login_token(List<CurLoginToken> login_token) {
      // Throws NullPointerException on a null list or element before the list is stored.
      Internal.checkElementsNotNull(login_token);
      // Stores the caller's own list until build() copies it.
      this.login_token = login_token;
      return this;
    }

    public Builder use_video_server_token(Boolean use_video_server_token) {
      this.use_video_server_token = use_video_server_token;
      return this;
    }

    public Builder user_quick_login(Boolean user_quick_login) {
      this.user_quick_login = user_quick_login;
      return this;
    }

    @Override
    public LogoutRequest build() {
      return new LogoutRequest(this, buildUnknownFields());
    }
  }
}
