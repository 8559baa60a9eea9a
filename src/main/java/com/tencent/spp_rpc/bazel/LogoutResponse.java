/*
 * Logout result holding only an error code and a message, each null when not set or not present in
 * the decoded bytes. newBuilder() copies both fields and the unknown fields into a fresh builder,
 * so an edited copy keeps any tags this class does not declare.
 */
package com.tencent.spp_rpc.bazel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;

/**
 * Logout result.
 */
public final class LogoutResponse extends Message<LogoutResponse, LogoutResponse.Builder> {
  public static final ProtoAdapter<LogoutResponse> ADAPTER = ProtoAdapter.newMessageAdapter(LogoutResponse.class);

  @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
  public final Integer err_code;

  @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
  public final String err_msg;

  public LogoutResponse(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    err_code = builder.err_code;
    err_msg = builder.err_msg;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_code = err_code;
    builder.err_msg = err_msg;
    // Keeps undeclared tags across a rebuild.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<LogoutResponse, Builder> {
    public Integer err_code;
    public String err_msg;

    public Builder err_code(Integer err_code) {
      this.err_code = err_code;
      return this;
    }

    public Builder err_msg(String err_msg) {
      this.err_msg = err_msg;
      return this;
    }

    @Override
    public LogoutResponse build() {
      return new LogoutResponse(this, buildUnknownFields());
    }
  }
}
