/*
 * Three-field immutable message built and copied like the others: setters chain, build() passes
 * the fields and unknown bytes to the constructor, and newBuilder() copies them back. Its
 * expire_time is an INT32, while TokenInfo stores its lifetime as an INT64.
 */
package com.tencent.spp_rpc.bazel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;

/**
 * The video account's session: user id, session key and expiry (seconds).
 */
public final class VideoToken extends Message<VideoToken, VideoToken.Builder> {
  public static final ProtoAdapter<VideoToken> ADAPTER = ProtoAdapter.newMessageAdapter(VideoToken.class);

  /**
   * Varint under key byte 8 (tag 1); a negative id would take 10 bytes.
   */
  @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64")
  public final Long video_userid;

  @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
  public final String video_sessionkey;

  /**
   * INT32, so the largest expiry it can hold is 2147483647; it is written under key byte 24 (tag
   * 3).
   */
  @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
  public final Integer expire_time;

  public VideoToken(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    video_userid = builder.video_userid;
    video_sessionkey = builder.video_sessionkey;
    expire_time = builder.expire_time;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.video_userid = video_userid;
    builder.video_sessionkey = video_sessionkey;
    builder.expire_time = expire_time;
    // Keeps undeclared tags when a copy is rebuilt.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<VideoToken, Builder> {
    public Long video_userid;
    public String video_sessionkey;
    public Integer expire_time;

    public Builder video_userid(Long video_userid) {
      this.video_userid = video_userid;
      return this;
    }

    public Builder video_sessionkey(String video_sessionkey) {
      this.video_sessionkey = video_sessionkey;
      return this;
    }

    public Builder expire_time(Integer expire_time) {
      this.expire_time = expire_time;
      return this;
    }

    @Override
    public VideoToken build() {
      return new VideoToken(this, buildUnknownFields());
    }
  }
}
