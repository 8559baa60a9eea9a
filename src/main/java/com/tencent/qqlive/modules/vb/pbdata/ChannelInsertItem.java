/*
 * Immutable protobuf message pairing a nested ChannelInsertInfo with four optional strings: two
 * titles and two reporting values, serialized through the Wire library. The nested field is sized,
 * written, read and redacted by delegating to ChannelInsertInfo.ADAPTER, so that type's encoding
 * becomes part of this one's bytes. The Builder collects fields, build freezes them along with any
 * unknown fields, and newBuilder goes the other way. Undeclared tags met while decoding survive as
 * unknown fields and are written back on encode, and equals and hashCode count them.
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

public final class ChannelInsertItem extends Message<ChannelInsertItem, ChannelInsertItem.Builder> {
  /**
   * Static adapter, created when the class is loaded and passed to every instance through the
   * constructor.
   */
  public static final ProtoAdapter<ChannelInsertItem> ADAPTER = new ProtoAdapter_ChannelInsertItem();

  private static final long serialVersionUID = 0L;

  /**
   * 插入信息
   */
  @WireField(
      tag = 1,
      adapter = "com.tencent.qqlive.modules.vb.pbdata.ChannelInsertInfo#ADAPTER"
  )
  public final ChannelInsertInfo info;

  /**
   * 默认标题
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String normal_title;

  /**
   * 选中时的标题
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String selected_title;

  /**
   * 上报key
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String report_key;

  /**
   * 上报参数
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String report_params;

  /**
   * Any argument may be null, meaning absent on the wire; info is held by reference.
   */
  public ChannelInsertItem(ChannelInsertInfo info, String normal_title, String selected_title,
      String report_key, String report_params, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.info = info;
    this.normal_title = normal_title;
    this.selected_title = selected_title;
    this.report_key = report_key;
    this.report_params = report_params;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.info = info;
    builder.normal_title = normal_title;
    builder.selected_title = selected_title;
    builder.report_key = report_key;
    builder.report_params = report_params;
    // Unknown fields are copied so that a round trip through the builder keeps them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ChannelInsertItem)) return false;
    ChannelInsertItem o = (ChannelInsertItem) other;
    // info compares through ChannelInsertInfo.equals, so unknown fields inside the nested message
    // matter here as well.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(info, o.info)
        && Internal.equals(normal_title, o.normal_title)
        && Internal.equals(selected_title, o.selected_title)
        && Internal.equals(report_key, o.report_key)
        && Internal.equals(report_params, o.report_params);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each field is folded into the running value times 37, in declaration order; info
      // contributes its own cached hash.
      result = result * 37 + (info != null ? info.hashCode() : 0);
      result = result * 37 + (normal_title != null ? normal_title.hashCode() : 0);
      result = result * 37 + (selected_title != null ? selected_title.hashCode() : 0);
      result = result * 37 + (report_key != null ? report_key.hashCode() : 0);
      result = result * 37 + (report_params != null ? report_params.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (info != null) builder.append(", info=").append(info);
    if (normal_title != null) builder.append(", normal_title=").append(normal_title);
    if (selected_title != null) builder.append(", selected_title=").append(selected_title);
    if (report_key != null) builder.append(", report_key=").append(report_key);
    if (report_params != null) builder.append(", report_params=").append(report_params);
    // Same pattern as ChannelInsertInfo: with only normal_title "A" set, the text is
    // "ChannelInsertItem{normal_title=A}", and a present info prints through its own toString,
    // nesting the braces.
    return builder.replace(0, 2, "ChannelInsertItem{").append('}').toString();
  }

  /**
   * Public fields are assigned directly by decode and by newBuilder before build is called.
   */
  public static final class Builder extends Message.Builder<ChannelInsertItem, Builder> {
    public ChannelInsertInfo info;

    public String normal_title;

    public String selected_title;

    public String report_key;

    public String report_params;

    public Builder() {
    }

    @Override
    public ChannelInsertItem build() {
      // buildUnknownFields gathers the extra tags added by decode or newBuilder into the bytes the
      // message keeps.
      return new ChannelInsertItem(info, normal_title, selected_title, report_key, report_params, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_ChannelInsertItem extends ProtoAdapter<ChannelInsertItem> {
    public ProtoAdapter_ChannelInsertItem() {
      // LENGTH_DELIMITED because this message is embedded in a parent as a length-prefixed field.
      super(FieldEncoding.LENGTH_DELIMITED, ChannelInsertItem.class);
    }

    @Override
    public int encodedSize(ChannelInsertItem value) {
      // The size of tag 1 comes from the nested adapter and includes its length prefix; this sum
      // has to match what encode writes.
      return (value.info != null ? ChannelInsertInfo.ADAPTER.encodedSizeWithTag(1, value.info) : 0)
          + (value.normal_title != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.normal_title) : 0)
          + (value.selected_title != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.selected_title) : 0)
          + (value.report_key != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.report_key) : 0)
          + (value.report_params != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.report_params) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ChannelInsertItem value) throws IOException {
      // The nested message is written first, and the fields follow in tag order 1 to 5.
      if (value.info != null) ChannelInsertInfo.ADAPTER.encodeWithTag(writer, 1, value.info);
      if (value.normal_title != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.normal_title);
      if (value.selected_title != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.selected_title);
      if (value.report_key != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.report_key);
      if (value.report_params != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.report_params);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ChannelInsertItem decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // The nested decode reads one length-delimited frame; a second tag 1 replaces the first
          // rather than merging with it.
          case 1: builder.info = ChannelInsertInfo.ADAPTER.decode(reader); break;
          case 2: builder.normal_title = ProtoAdapter.STRING.decode(reader); break;
          case 3: builder.selected_title = ProtoAdapter.STRING.decode(reader); break;
          case 4: builder.report_key = ProtoAdapter.STRING.decode(reader); break;
          case 5: builder.report_params = ProtoAdapter.STRING.decode(reader); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Unknown tags are consumed according to their wire type, so the loop stays aligned on
            // the next tag.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes the frame opened by beginMessage, using the same token.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public ChannelInsertItem redact(ChannelInsertItem value) {
      Builder builder = value.newBuilder();
      // The nested message is redacted through its own adapter, which drops its unknown fields, so
      // no extra tags survive at either level.
      if (builder.info != null) builder.info = ChannelInsertInfo.ADAPTER.redact(builder.info);
      // Only unknown fields are cleared here; the strings are kept because none is marked
      // redacted.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
