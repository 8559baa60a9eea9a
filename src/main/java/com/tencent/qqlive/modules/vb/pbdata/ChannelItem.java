/*
 * Holds one immutable protobuf message of thirteen tagged fields: strings, a 32-bit and a 64-bit
 * integer, a repeated string list and six nested messages. A null means a field is absent, except
 * the list, which is empty instead. Values are gathered in the mutable Builder and frozen by
 * build(). ProtoAdapter_ChannelItem converts between instances and protobuf bytes: encodedSize and
 * encode walk the fields in tag order and skip absent ones, and decode fills a Builder tag by tag.
 * Tags the adapter does not know are kept as raw unknown fields and written back after the known
 * ones, so a decode-encode round trip preserves them.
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
import java.util.List;

import okio.ByteString;

public final class ChannelItem extends Message<ChannelItem, ChannelItem.Builder> {
  /**
   * Shared codec for this type; the constructor passes it to Message, and each nested message
   * field is handled by its own type's ADAPTER in the same way.
   */
  public static final ProtoAdapter<ChannelItem> ADAPTER = new ProtoAdapter_ChannelItem();

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String itemId;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String title;

  @WireField(
      tag = 3,
      adapter = "com.tencent.qqlive.modules.vb.pbdata.NavItemConfig#ADAPTER"
  )
  public final NavItemConfig nav_item_config;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer is_fix_pos;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long created_time;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String type;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String icon_url;

  /**
   * This is the only repeated field: decode appends one element for each occurrence of tag 8, and
   * the Builder starts it as an empty list rather than null.
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> category_list;

  @WireField(
      tag = 9,
      adapter = "com.tencent.qqlive.modules.vb.pbdata.ChannelInfo#ADAPTER"
  )
  public final ChannelInfo channel_info;

  @WireField(
      tag = 10,
      adapter = "com.tencent.qqlive.modules.vb.pbdata.SearchConfig#ADAPTER"
  )
  public final SearchConfig search_config;

  @WireField(
      tag = 11,
      adapter = "com.tencent.qqlive.modules.vb.pbdata.ChannelInsertItem#ADAPTER"
  )
  public final ChannelInsertItem channel_insert_item;

  @WireField(
      tag = 12,
      adapter = "com.tencent.qqlive.modules.vb.pbdata.PageReportData#ADAPTER"
  )
  public final PageReportData page_report_data;

  @WireField(
      tag = 13,
      adapter = "com.tencent.qqlive.modules.vb.pbdata.RequestConfig#ADAPTER"
  )
  public final RequestConfig request_config;

  public ChannelItem(String itemId, String title, NavItemConfig nav_item_config,
      Integer is_fix_pos, Long created_time, String type, String icon_url,
      List<String> category_list, ChannelInfo channel_info, SearchConfig search_config,
      ChannelInsertItem channel_insert_item, PageReportData page_report_data,
      RequestConfig request_config, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.itemId = itemId;
    this.title = title;
    this.nav_item_config = nav_item_config;
    this.is_fix_pos = is_fix_pos;
    this.created_time = created_time;
    this.type = type;
    this.icon_url = icon_url;
    // Stores an unmodifiable copy, so later edits to the Builder's list cannot change this
    // instance; Wire's helper throws NullPointerException naming category_list if the list passed
    // in is null.
    this.category_list = Internal.immutableCopyOf("category_list", category_list);
    this.channel_info = channel_info;
    this.search_config = search_config;
    this.channel_insert_item = channel_insert_item;
    this.page_report_data = page_report_data;
    this.request_config = request_config;
  }

  /**
   * Copies every field and the unknown bytes into a fresh Builder, so a caller can change a few
   * fields and build a new message without touching this one; redact starts from it too.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.itemId = itemId;
    builder.title = title;
    builder.nav_item_config = nav_item_config;
    builder.is_fix_pos = is_fix_pos;
    builder.created_time = created_time;
    builder.type = type;
    builder.icon_url = icon_url;
    // Gives the Builder its own mutable list, so adding categories there does not touch the
    // unmodifiable list held by this instance.
    builder.category_list = Internal.copyOf("category_list", category_list);
    builder.channel_info = channel_info;
    builder.search_config = search_config;
    builder.channel_insert_item = channel_insert_item;
    builder.page_report_data = page_report_data;
    builder.request_config = request_config;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ChannelItem)) return false;
    ChannelItem o = (ChannelItem) other;
    // Equal only if all thirteen fields and the unknown-field bytes match; Internal.equals counts
    // two nulls as equal, while category_list is compared directly because a built instance never
    // holds null there.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(itemId, o.itemId)
        && Internal.equals(title, o.title)
        && Internal.equals(nav_item_config, o.nav_item_config)
        && Internal.equals(is_fix_pos, o.is_fix_pos)
        && Internal.equals(created_time, o.created_time)
        && Internal.equals(type, o.type)
        && Internal.equals(icon_url, o.icon_url)
        && category_list.equals(o.category_list)
        && Internal.equals(channel_info, o.channel_info)
        && Internal.equals(search_config, o.search_config)
        && Internal.equals(channel_insert_item, o.channel_insert_item)
        && Internal.equals(page_report_data, o.page_report_data)
        && Internal.equals(request_config, o.request_config);
  }

  @Override
  public int hashCode() {
    // super.hashCode caches the result, with 0 meaning not yet computed; the fields are final, so
    // the cached value stays valid, though a hash that truly comes out 0 is recomputed on every
    // call.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies the running value by 37 and adds the next field's hash, with null
      // counting as 0; with an unknown-field hash of 5 and an itemId hash of 2, the value after
      // this line is 5 * 37 + 2 = 187.
      result = result * 37 + (itemId != null ? itemId.hashCode() : 0);
      result = result * 37 + (title != null ? title.hashCode() : 0);
      result = result * 37 + (nav_item_config != null ? nav_item_config.hashCode() : 0);
      result = result * 37 + (is_fix_pos != null ? is_fix_pos.hashCode() : 0);
      result = result * 37 + (created_time != null ? created_time.hashCode() : 0);
      result = result * 37 + (type != null ? type.hashCode() : 0);
      result = result * 37 + (icon_url != null ? icon_url.hashCode() : 0);
      result = result * 37 + category_list.hashCode();
      result = result * 37 + (channel_info != null ? channel_info.hashCode() : 0);
      result = result * 37 + (search_config != null ? search_config.hashCode() : 0);
      result = result * 37 + (channel_insert_item != null ? channel_insert_item.hashCode() : 0);
      result = result * 37 + (page_report_data != null ? page_report_data.hashCode() : 0);
      result = result * 37 + (request_config != null ? request_config.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field is appended with a leading ", " separator; itemId is printed under the
    // label id.
    if (itemId != null) builder.append(", id=").append(itemId);
    if (title != null) builder.append(", title=").append(title);
    if (nav_item_config != null) builder.append(", nav_item_config=").append(nav_item_config);
    if (is_fix_pos != null) builder.append(", is_fix_pos=").append(is_fix_pos);
    if (created_time != null) builder.append(", created_time=").append(created_time);
    if (type != null) builder.append(", type=").append(type);
    if (icon_url != null) builder.append(", icon_url=").append(icon_url);
    if (!category_list.isEmpty()) builder.append(", category_list=").append(category_list);
    if (channel_info != null) builder.append(", channel_info=").append(channel_info);
    if (search_config != null) builder.append(", search_config=").append(search_config);
    if (channel_insert_item != null) builder.append(", channel_insert_item=").append(channel_insert_item);
    if (page_report_data != null) builder.append(", page_report_data=").append(page_report_data);
    if (request_config != null) builder.append(", request_config=").append(request_config);
    // Swaps the first two characters, the separator of the first printed field, for the class
    // prefix: a message with only title "A" gives "ChannelItem{title=A}", and with nothing set,
    // replace clamps its range on the empty buffer and gives "ChannelItem{}".
    return builder.replace(0, 2, "ChannelItem{").append('}').toString();
  }

  /**
   * Mutable holder whose public fields are set directly, by callers and by the decoder, before
   * build() freezes them into a ChannelItem.
   */
  public static final class Builder extends Message.Builder<ChannelItem, Builder> {
    public String itemId;

    public String title;

    public NavItemConfig nav_item_config;

    public Integer is_fix_pos;

    public Long created_time;

    public String type;

    public String icon_url;

    public List<String> category_list;

    public ChannelInfo channel_info;

    public SearchConfig search_config;

    public ChannelInsertItem channel_insert_item;

    public PageReportData page_report_data;

    public RequestConfig request_config;

    public Builder() {
      // Starts the list empty so decode can append to it, and build() gets a non-null list when no
      // category was set.
      category_list = Internal.newMutableList();
    }

    @Override
    public ChannelItem build() {
      return new ChannelItem(itemId, title, nav_item_config, is_fix_pos, created_time, type, icon_url, category_list, channel_info, search_config, channel_insert_item, page_report_data, request_config, super.buildUnknownFields());
    }
  }

  /**
   * LENGTH_DELIMITED means a ChannelItem nested in another message is written as a length prefix
   * followed by its bytes.
   */
  public static final class ProtoAdapter_ChannelItem extends ProtoAdapter<ChannelItem> {
    public ProtoAdapter_ChannelItem() {
      super(FieldEncoding.LENGTH_DELIMITED, ChannelItem.class);
    }

    @Override
    public int encodedSize(ChannelItem value) {
      // Must add up to exactly the bytes encode writes, field for field, because Wire uses it to
      // size length prefixes; absent fields add 0, and so does an empty category_list, since the
      // repeated adapter emits nothing for it.
      return (value.itemId != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.itemId) : 0)
          + (value.title != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.title) : 0)
          + (value.nav_item_config != null ? NavItemConfig.ADAPTER.encodedSizeWithTag(3, value.nav_item_config) : 0)
          + (value.is_fix_pos != null ? ProtoAdapter.INT32.encodedSizeWithTag(4, value.is_fix_pos) : 0)
          + (value.created_time != null ? ProtoAdapter.INT64.encodedSizeWithTag(5, value.created_time) : 0)
          + (value.type != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.type) : 0)
          + (value.icon_url != null ? ProtoAdapter.STRING.encodedSizeWithTag(7, value.icon_url) : 0)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(8, value.category_list)
          + (value.channel_info != null ? ChannelInfo.ADAPTER.encodedSizeWithTag(9, value.channel_info) : 0)
          + (value.search_config != null ? SearchConfig.ADAPTER.encodedSizeWithTag(10, value.search_config) : 0)
          + (value.channel_insert_item != null ? ChannelInsertItem.ADAPTER.encodedSizeWithTag(11, value.channel_insert_item) : 0)
          + (value.page_report_data != null ? PageReportData.ADAPTER.encodedSizeWithTag(12, value.page_report_data) : 0)
          + (value.request_config != null ? RequestConfig.ADAPTER.encodedSizeWithTag(13, value.request_config) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ChannelItem value) throws IOException {
      // Fields go out in ascending tag order and each is skipped when null, so an all-null message
      // with no unknown fields encodes to zero bytes.
      if (value.itemId != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.itemId);
      if (value.title != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.title);
      if (value.nav_item_config != null) NavItemConfig.ADAPTER.encodeWithTag(writer, 3, value.nav_item_config);
      if (value.is_fix_pos != null) ProtoAdapter.INT32.encodeWithTag(writer, 4, value.is_fix_pos);
      if (value.created_time != null) ProtoAdapter.INT64.encodeWithTag(writer, 5, value.created_time);
      if (value.type != null) ProtoAdapter.STRING.encodeWithTag(writer, 6, value.type);
      if (value.icon_url != null) ProtoAdapter.STRING.encodeWithTag(writer, 7, value.icon_url);
      // Has no null check because the list is never null; the repeated adapter writes one tag-8
      // record per element, in list order.
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 8, value.category_list);
      if (value.channel_info != null) ChannelInfo.ADAPTER.encodeWithTag(writer, 9, value.channel_info);
      if (value.search_config != null) SearchConfig.ADAPTER.encodeWithTag(writer, 10, value.search_config);
      if (value.channel_insert_item != null) ChannelInsertItem.ADAPTER.encodeWithTag(writer, 11, value.channel_insert_item);
      if (value.page_report_data != null) PageReportData.ADAPTER.encodeWithTag(writer, 12, value.page_report_data);
      if (value.request_config != null) RequestConfig.ADAPTER.encodeWithTag(writer, 13, value.request_config);
      // Unknown fields captured on decode are written back verbatim after the known ones.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ChannelItem decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage limits reading to this message's bytes and returns a token that endMessage
      // takes back, which keeps a nested ChannelItem from consuming its parent's fields.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; a later occurrence of a singular tag,
      // nested messages included, overwrites the earlier value, while tag 8 appends.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.itemId = ProtoAdapter.STRING.decode(reader); break;
          case 2: builder.title = ProtoAdapter.STRING.decode(reader); break;
          case 3: builder.nav_item_config = NavItemConfig.ADAPTER.decode(reader); break;
          case 4: builder.is_fix_pos = ProtoAdapter.INT32.decode(reader); break;
          case 5: builder.created_time = ProtoAdapter.INT64.decode(reader); break;
          case 6: builder.type = ProtoAdapter.STRING.decode(reader); break;
          case 7: builder.icon_url = ProtoAdapter.STRING.decode(reader); break;
          case 8: builder.category_list.add(ProtoAdapter.STRING.decode(reader)); break;
          case 9: builder.channel_info = ChannelInfo.ADAPTER.decode(reader); break;
          case 10: builder.search_config = SearchConfig.ADAPTER.decode(reader); break;
          case 11: builder.channel_insert_item = ChannelInsertItem.ADAPTER.decode(reader); break;
          case 12: builder.page_report_data = PageReportData.ADAPTER.decode(reader); break;
          case 13: builder.request_config = RequestConfig.ADAPTER.decode(reader); break;
          default: {
            // For an unknown tag, its wire encoding is read first so the matching raw adapter can
            // consume the value, which is then kept on the Builder so it survives re-encoding.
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
    public ChannelItem redact(ChannelItem value) {
      // Starts from a full copy, and only the six nested messages pass through their own adapters'
      // redact, so the string, number and list fields stay unchanged.
      Builder builder = value.newBuilder();
      if (builder.nav_item_config != null) builder.nav_item_config = NavItemConfig.ADAPTER.redact(builder.nav_item_config);
      if (builder.channel_info != null) builder.channel_info = ChannelInfo.ADAPTER.redact(builder.channel_info);
      if (builder.search_config != null) builder.search_config = SearchConfig.ADAPTER.redact(builder.search_config);
      if (builder.channel_insert_item != null) builder.channel_insert_item = ChannelInsertItem.ADAPTER.redact(builder.channel_insert_item);
      if (builder.page_report_data != null) builder.page_report_data = PageReportData.ADAPTER.redact(builder.page_report_data);
      if (builder.request_config != null) builder.request_config = RequestConfig.ADAPTER.redact(builder.request_config);
      // Unknown fields are dropped entirely, so a redacted message re-encodes only known tags.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
