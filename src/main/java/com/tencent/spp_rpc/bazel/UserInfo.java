/*
 * Two-string immutable message built and copied the same way as the other messages here, each
 * string null when not set. newBuilder() carries the unknown fields over, so a rebuilt copy keeps
 * tags this class does not declare.
 */
package com.tencent.spp_rpc.bazel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;

/**
 * The account's nick name and head image.
 */
public final class UserInfo extends Message<UserInfo, UserInfo.Builder> {
  public static final ProtoAdapter<UserInfo> ADAPTER = ProtoAdapter.newMessageAdapter(UserInfo.class);

  /**
   * Key byte 10 (tag 1, length-delimited).
   */
  @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
  public final String nick_name;

  /**
   * Key byte 18 (tag 2, length-delimited).
   */
  @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
  public final String face_image_url;

  public UserInfo(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    nick_name = builder.nick_name;
    face_image_url = builder.face_image_url;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.nick_name = nick_name;
    builder.face_image_url = face_image_url;
    // Preserves undeclared tags across a rebuild.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<UserInfo, Builder> {
    public String nick_name;
    public String face_image_url;

    public Builder nick_name(String nick_name) {
      this.nick_name = nick_name;
      return this;
    }

    public Builder face_image_url(String face_image_url) {
      this.face_image_url = face_image_url;
      return this;
    }

    @Override
    public UserInfo build() {
      return new UserInfo(this, buildUnknownFields());
    }
  }
}
