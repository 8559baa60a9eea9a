/*
 * Holds one protobuf message on the Wire runtime: two repeated nested-message fields (tags 1 and
 * 2), four optional scalars (tags 3 to 6), one optional nested Action (tag 7), and bytes under
 * tags it does not recognize. Data comes in through the builder, whose build() calls the
 * constructor, or through the adapter's decode(), which fills a builder tag by tag. It goes out
 * through encode(), which writes the same tags back. Fields are final and null means absent, so
 * any change goes through newBuilder(), an edit on the builder, and build(). encodedSize(),
 * encode() and decode() each list the tags by hand and must stay in step.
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

/**
 * 频道列表返回
 */
public final class ChannelListResponse extends Message<ChannelListResponse, ChannelListResponse.ChannelListResponseBuilder> {
    public static final ProtoAdapter<ChannelListResponse> ADAPTER = new ChannelListResponseAdapter();
    private static final long serialVersionUID = 0L;
    /**
     * 频道列表
     */
    @WireField(adapter = "com.tencent.qqlive.modules.vb.pbdata.ChannelItem#ADAPTER", label = WireField.Label.REPEATED, tag = 1)
    public final List<ChannelItem> channelItems;
    /**
     * 分类列表
     */
    @WireField(adapter = "com.tencent.qqlive.modules.vb.pbdata.ChannelCategory#ADAPTER", label = WireField.Label.REPEATED, tag = 2)
    public final List<ChannelCategory> categories;
    /**
     * 服务端定义的排序类型
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 3)
    public final Integer serverSortType;
    /**
     * 默认频道id
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 4)
    public final String defaultChannelId;
    /**
     * 地区类型
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 5)
    public final Integer areaType;
    /**
     * 导航分桶id
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 6)
    public final String navBucketId;
    /**
     * 跳转动作
     */
    @WireField(adapter = "com.tencent.qqlive.modules.vb.pbdata.Action#ADAPTER", tag = 7)
    public final Action action;

    /**
     * Scalar and nested fields are stored as given, with null meaning the field was absent; the
     * two lists go through Internal.immutableCopyOf, whose string argument is the proto field name
     * that toString() also prints.
     */
    public ChannelListResponse(List<ChannelItem> channelItems, List<ChannelCategory> categories, Integer serverSortType, String defaultChannelId, Integer areaType, String navBucketId, Action action, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.channelItems = Internal.immutableCopyOf("channel_item_list", channelItems);
        this.categories = Internal.immutableCopyOf("category_list", categories);
        this.serverSortType = serverSortType;
        this.defaultChannelId = defaultChannelId;
        this.areaType = areaType;
        this.navBucketId = navBucketId;
        this.action = action;
    }

    /**
     * Reverses the constructor: the lists pass through Internal.copyOf into the builder, the other
     * fields are assigned as they are, and the unknown-field bytes are re-added so a later build()
     * keeps them.
     */
    @Override
    public ChannelListResponseBuilder newBuilder() {
        ChannelListResponseBuilder builder = new ChannelListResponseBuilder();
        builder.channelItems = Internal.copyOf("channel_item_list", channelItems);
        builder.categories = Internal.copyOf("category_list", categories);
        builder.serverSortType = serverSortType;
        builder.defaultChannelId = defaultChannelId;
        builder.areaType = areaType;
        builder.navBucketId = navBucketId;
        builder.action = action;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ChannelListResponse)) return false;
        ChannelListResponse o = (ChannelListResponse) other;
        // Unknown bytes take part, so two messages with equal known fields but different
        // unrecognized bytes are not equal; the lists are compared with their own equals and the
        // nullable fields with Internal.equals.
        return unknownFields().equals(o.unknownFields())
                && channelItems.equals(o.channelItems)
                && categories.equals(o.categories)
                && Internal.equals(serverSortType, o.serverSortType)
                && Internal.equals(defaultChannelId, o.defaultChannelId)
                && Internal.equals(areaType, o.areaType)
                && Internal.equals(navBucketId, o.navBucketId)
                && Internal.equals(action, o.action);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // hashCode is a superclass field used as a cache, with 0 meaning not yet computed, so a
        // message whose real hash is 0 is recomputed on each call. Each field folds in as result *
        // 37 + h, null giving h = 0; e.g. if unknownFields hashes to 2 and channelItems is empty
        // (List hash 1), the second step gives 2*37+1 = 75.
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + channelItems.hashCode();
            result = result * 37 + categories.hashCode();
            result = result * 37 + (serverSortType != null ? serverSortType.hashCode() : 0);
            result = result * 37 + (defaultChannelId != null ? defaultChannelId.hashCode() : 0);
            result = result * 37 + (areaType != null ? areaType.hashCode() : 0);
            result = result * 37 + (navBucketId != null ? navBucketId.hashCode() : 0);
            result = result * 37 + (action != null ? action.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (!channelItems.isEmpty()) builder.append(", channel_item_list=").append(channelItems);
        if (!categories.isEmpty()) builder.append(", category_list=").append(categories);
        if (serverSortType != null) builder.append(", server_sort_type=").append(serverSortType);
        if (defaultChannelId != null) builder.append(", default_channel_id=").append(defaultChannelId);
        if (areaType != null) builder.append(", area_type=").append(areaType);
        if (navBucketId != null) builder.append(", nav_bucket_id=").append(navBucketId);
        if (action != null) builder.append(", action=").append(action);
        // Each present field appended ", name=value", and replace(0, 2, ...) swaps the first
        // leading ", " for "ChannelListResponse{". With only areaType = 3 set, ", area_type=3"
        // becomes "ChannelListResponse{area_type=3}". With nothing set, the builder is empty,
        // replace clamps its end to length 0, and the result is "ChannelListResponse{}".
        return builder.replace(0, 2, "ChannelListResponse{").append('}').toString();
    }

    /**
     * Mutable counterpart with the same fields, public so callers and decode() assign or add to
     * them directly before build().
     */
    public static final class ChannelListResponseBuilder extends Message.Builder<ChannelListResponse, ChannelListResponseBuilder> {
        /**
         * 频道列表
         */
        public List<ChannelItem> channelItems;
        /**
         * 分类列表
         */
        public List<ChannelCategory> categories;
        /**
         * 服务端定义的排序类型
         */
        public Integer serverSortType;
        /**
         * 默认频道id
         */
        public String defaultChannelId;
        /**
         * 地区类型
         */
        public Integer areaType;
        /**
         * 导航分桶id
         */
        public String navBucketId;
        /**
         * 跳转动作
         */
        public Action action;

        /**
         * Starts both lists empty so decode() and callers can add elements without creating a list
         * first.
         */
        public ChannelListResponseBuilder() {
            channelItems = Internal.newMutableList();
            categories = Internal.newMutableList();
        }

        @Override
        public ChannelListResponse build() {
            // Passes the current values and the collected unknown fields to the message
            // constructor.
            return new ChannelListResponse(channelItems, categories, serverSortType, defaultChannelId, areaType, navBucketId, action, super.buildUnknownFields());
        }
    }

    /**
     * Converts ChannelListResponse to and from protobuf bytes; LENGTH_DELIMITED is how the message
     * is framed when nested inside another message.
     */
    public static final class ChannelListResponseAdapter extends ProtoAdapter<ChannelListResponse> {
        public ChannelListResponseAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, ChannelListResponse.class);
        }

        /**
         * Must equal what encode() writes: the tagged size of each non-null field, the raw unknown
         * bytes, and both repeated fields. A field changed in one method needs the same change in
         * the other.
         */
        @Override
        public int encodedSize(ChannelListResponse value) {
            return ((value.serverSortType != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.serverSortType) : 0)
                    + (value.defaultChannelId != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.defaultChannelId) : 0)
                    + (value.areaType != null ? ProtoAdapter.INT32.encodedSizeWithTag(5, value.areaType) : 0)
                    + (value.navBucketId != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.navBucketId) : 0)
                    + (value.action != null ? Action.ADAPTER.encodedSizeWithTag(7, value.action) : 0)
                    + value.unknownFields().size()
                    + ChannelItem.ADAPTER.asRepeated().encodedSizeWithTag(1, value.channelItems)
                    + ChannelCategory.ADAPTER.asRepeated().encodedSizeWithTag(2, value.categories));
        }

        @Override
        public void encode(ProtoWriter writer, ChannelListResponse value) throws IOException {
            // Repeated fields are written first, one tagged entry per element; the optional fields
            // after them are skipped when null.
            ChannelItem.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.channelItems);
            ChannelCategory.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.categories);
            if (value.serverSortType != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 3, value.serverSortType);
            }
            if (value.defaultChannelId != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 4, value.defaultChannelId);
            }
            if (value.areaType != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 5, value.areaType);
            }
            if (value.navBucketId != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 6, value.navBucketId);
            }
            if (value.action != null) {
                Action.ADAPTER.encodeWithTag(writer, 7, value.action);
            }
            // Unknown fields go last as the exact bytes decode() collected, so tags this class
            // does not handle survive a decode followed by an encode.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Fills a fresh builder from tagged fields that may arrive in any order, then builds the
         * message.
         */
        @Override
        public ChannelListResponse decode(ProtoReader reader) throws IOException {
            ChannelListResponseBuilder builder = new ChannelListResponseBuilder();
            // The token from beginMessage is given back to endMessage after the loop; nextTag()
            // returns -1 once this message's bytes are used up.
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    // List
                    case 1:
                        // Each occurrence of tag 1 decodes one ChannelItem and appends it, so
                        // element order follows the input.
                        builder.channelItems.add(ChannelItem.ADAPTER.decode(reader));
                        break;

                    // List
                    case 2:
                        builder.categories.add(ChannelCategory.ADAPTER.decode(reader));
                        break;

                    case 3:
                        // Scalar cases overwrite the builder field, so if a tag appears twice the
                        // last value read is kept.
                        builder.serverSortType = ProtoAdapter.INT32.decode(reader);
                        break;

                    case 4:
                        builder.defaultChannelId = ProtoAdapter.STRING.decode(reader);
                        break;

                    case 5:
                        builder.areaType = ProtoAdapter.INT32.decode(reader);
                        break;

                    case 6:
                        builder.navBucketId = ProtoAdapter.STRING.decode(reader);
                        break;

                    case 7:
                        builder.action = Action.ADAPTER.decode(reader);
                        break;

                    // Any other tag is read with the raw adapter for the wire type that
                    // peekFieldEncoding reports, and stored on the builder; this is where the
                    // built message's unknownFields come from.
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

        /**
         * Rebuilds a copy through newBuilder in which the elements of both lists and the action
         * are redacted by their own adapters, and the unknown fields are dropped. Scalar and
         * string fields are kept unchanged.
         */
        @Override
        public ChannelListResponse redact(ChannelListResponse value) {
            ChannelListResponseBuilder builder = value.newBuilder();
            Internal.redactElements(builder.channelItems, ChannelItem.ADAPTER);
            Internal.redactElements(builder.categories, ChannelCategory.ADAPTER);
            if (builder.action != null) builder.action = Action.ADAPTER.redact(builder.action);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
