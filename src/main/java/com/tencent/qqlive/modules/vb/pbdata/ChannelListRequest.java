/*
 * Carries a two-field protobuf request: an int32 type at tag 1 and a string dataKey at tag 2,
 * either of which may be null to mean absent. The Builder gathers the values and build() freezes
 * them. ProtoAdapter_ChannelListRequest encodes the present fields in tag order, decodes tag by
 * tag into a Builder, and carries unknown tags through as raw bytes written after the known ones.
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

public final class ChannelListRequest extends Message<ChannelListRequest, ChannelListRequest.Builder> {
  public static final ProtoAdapter<ChannelListRequest> ADAPTER = new ProtoAdapter_ChannelListRequest();

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer type;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String dataKey;

  public ChannelListRequest(Integer type, String dataKey, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.type = type;
    this.dataKey = dataKey;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.type = type;
    builder.dataKey = dataKey;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ChannelListRequest)) return false;
    ChannelListRequest o = (ChannelListRequest) other;
    // Equality needs matching unknown-field bytes as well as both fields, with two nulls counting
    // as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(type, o.type)
        && Internal.equals(dataKey, o.dataKey);
  }

  @Override
  public int hashCode() {
    // Cached in super.hashCode with 0 meaning not yet computed; with unknown-field hash h, type
    // hash t and dataKey hash d, the result is (h * 37 + t) * 37 + d, and a null field adds 0.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (type != null ? type.hashCode() : 0);
      result = result * 37 + (dataKey != null ? dataKey.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (type != null) builder.append(", type=").append(type);
    // dataKey is printed under the label data_key; with both fields null the output is
    // "ChannelListRequest{}", because replace clamps its range on the empty buffer.
    if (dataKey != null) builder.append(", data_key=").append(dataKey);
    return builder.replace(0, 2, "ChannelListRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ChannelListRequest, Builder> {
    public Integer type;

    public String dataKey;

    public Builder() {
    }

    @Override
    public ChannelListRequest build() {
      return new ChannelListRequest(type, dataKey, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_ChannelListRequest extends ProtoAdapter<ChannelListRequest> {
    public ProtoAdapter_ChannelListRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, ChannelListRequest.class);
    }

    @Override
    public int encodedSize(ChannelListRequest value) {
      // Must match encode byte for byte: a null field contributes nothing, so a request with
      // neither field set sizes to just its unknown fields.
      return (value.type != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.type) : 0)
          + (value.dataKey != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.dataKey) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ChannelListRequest value) throws IOException {
      if (value.type != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.type);
      if (value.dataKey != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.dataKey);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ChannelListRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Ends at -1; a repeated tag 1 or 2 overwrites the earlier value, and any other tag is kept
      // as an unknown field with its own wire encoding.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.type = ProtoAdapter.INT32.decode(reader); break;
          case 2: builder.dataKey = ProtoAdapter.STRING.decode(reader); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public ChannelListRequest redact(ChannelListRequest value) {
      // Neither field is a nested message, so redaction only strips the unknown fields and keeps
      // type and dataKey as they are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
