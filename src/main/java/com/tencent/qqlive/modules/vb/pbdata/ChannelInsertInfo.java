/*
 * Immutable protobuf message holding three optional fields: an ID string, an int32 position and an
 * int64 time, serialized through the Wire library. Instances come from the Builder or from
 * ADAPTER's decode, and newBuilder copies an instance back into a Builder for edits. ADAPTER
 * computes size, encodes, decodes and redacts, while equals, hashCode and toString treat a null
 * field as absent. Tags the decoder does not recognise are kept as unknown fields and written back
 * unchanged on encode.
 */
package com.tencent.qqlive.modules.vb.pbdata;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class ChannelInsertInfo extends Message<ChannelInsertInfo, ChannelInsertInfo.Builder> {
  /**
   * Shared adapter that the constructor hands to the Message base and that ChannelInsertItem uses
   * for its nested field.
   */
  public static final ProtoAdapter<ChannelInsertInfo> ADAPTER = new ProtoAdapter_ChannelInsertInfo();

  private static final long serialVersionUID = 0L;

  /**
   * 插入ID
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String id;

  /**
   * 插入位置
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer position;

  /**
   * 插入时间
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long insert_time;

  /**
   * Takes the fields as given, with null meaning the field is absent; unknownFields carries the
   * bytes of tags this type does not declare.
   */
  public ChannelInsertInfo(String id, Integer position, Long insert_time, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.id = id;
    this.position = position;
    this.insert_time = insert_time;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.id = id;
    builder.position = position;
    builder.insert_time = insert_time;
    // Copying unknownFields as well makes newBuilder().build() equal to the original.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ChannelInsertInfo)) return false;
    ChannelInsertInfo o = (ChannelInsertInfo) other;
    // Unknown fields take part, so two messages with the same three fields but different extra
    // tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(id, o.id)
        && Internal.equals(position, o.position)
        && Internal.equals(insert_time, o.insert_time);
  }

  @Override
  public int hashCode() {
    // The base class field caches the hash and 0 means not yet computed, so a hash that works out
    // to 0 is recomputed on every call.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (id != null ? id.hashCode() : 0);
      result = result * 37 + (position != null ? position.hashCode() : 0);
      result = result * 37 + (insert_time != null ? insert_time.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (id != null) builder.append(", id=").append(id);
    if (position != null) builder.append(", position=").append(position);
    if (insert_time != null) builder.append(", insertTime=").append(insert_time);
    // Each present field adds a leading ", ", and replacing the first two characters swaps that
    // for the prefix: id "a" and position 3 give "ChannelInsertInfo{id=a, position=3}", and with
    // all fields null the empty buffer becomes "ChannelInsertInfo{}".
    return builder.replace(0, 2, "ChannelInsertInfo{").append('}').toString();
  }

  /**
   * Public mutable fields are set directly, and build reads whatever is set at that moment, null
   * included.
   */
  public static final class Builder extends Message.Builder<ChannelInsertInfo, Builder> {
    public String id;

    public Integer position;

    public Long insert_time;

    public Builder() {
    }

    @Override
    public ChannelInsertInfo build() {
      return new ChannelInsertInfo(id, position, insert_time, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_ChannelInsertInfo extends ProtoAdapter<ChannelInsertInfo> {
    public ProtoAdapter_ChannelInsertInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, ChannelInsertInfo.class);
    }

    @Override
    public int encodedSize(ChannelInsertInfo value) {
      // Must agree with encode field for field: each present value counts its tag plus payload,
      // and unknown fields add their raw byte length.
      return (value.id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.id) : 0)
          + (value.position != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.position) : 0)
          + (value.insert_time != null ? ProtoAdapter.INT64.encodedSizeWithTag(3, value.insert_time) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ChannelInsertInfo value) throws IOException {
      if (value.id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.id);
      if (value.position != null) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.position);
      if (value.insert_time != null) ProtoAdapter.INT64.encodeWithTag(writer, 3, value.insert_time);
      // Unknown fields go last, after the declared tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ChannelInsertInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; a tag seen twice keeps the last value,
      // since each case overwrites the builder field.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.id = ProtoAdapter.STRING.decode(reader); break;
          case 2: builder.position = ProtoAdapter.INT32.decode(reader); break;
          case 3: builder.insert_time = ProtoAdapter.INT64.decode(reader); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // The wire type picks a raw adapter, so the value is consumed and kept instead of
            // being lost.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes the frame opened by beginMessage, using the token it returned.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public ChannelInsertInfo redact(ChannelInsertInfo value) {
      Builder builder = value.newBuilder();
      // No field is marked redacted, so only unknown fields are dropped.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
