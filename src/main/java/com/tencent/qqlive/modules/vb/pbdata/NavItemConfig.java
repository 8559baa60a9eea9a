/*
 * Carries one protobuf message on the Wire runtime: seven optional strings (tags 1 to 5, 8 and 9),
 * two optional int32 values (tags 6 and 7), an optional nested RedDotInfo (tag 10), a
 * string-to-string map (tag 11) and an optional bool (tag 14), plus bytes under tags it does not
 * recognize. A message comes either from NavItemConfigBuilder.build() or from
 * NavItemConfigAdapter.decode(), which fills a builder as tags arrive. encode() writes the same
 * tags back out. Fields are final and null means absent, so edits go through newBuilder(), the
 * builder and build(). The tag numbers are repeated by hand in encodedSize(), encode() and
 * decode() and must match the @WireField annotations.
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
import java.util.Map;

import okio.ByteString;

/**
 * Immutable value type; equality, hashing and text output below cover every field and the unknown
 * bytes.
 */
public final class NavItemConfig extends Message<NavItemConfig, NavItemConfig.NavItemConfigBuilder> {
    /**
     * Static adapter shared by every instance and given to the superclass in the constructor.
     */
    public static final ProtoAdapter<NavItemConfig> ADAPTER = new NavItemConfigAdapter();
    private static final long serialVersionUID = 0L;
    /**
     * item背景色
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String backgroundColor;
    /**
     * item选中状态字体的颜色
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String textSelectColor;
    /**
     * item默认状态的字体颜色
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
    public final String textNormalColor;
    /**
     * 图标颜色
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 4)
    public final String iconColor;
    /**
     * 动画文件的url
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 5)
    public final String animationFileUrl;
    /**
     * 动画的播放次数
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 6)
    public final Integer animationPlayTimes;
    /**
     * 动画的展示限制
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 7)
    public final Integer animationShowLimit;
    /**
     * 背景图
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 8)
    public final String bgImageUrl;
    /**
     * 文字图片
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 9)
    public final String textImageUrl;
    /**
     * 红点提示
     */
    @WireField(adapter = "com.tencent.qqlive.modules.vb.pbdata.RedDotInfo#ADAPTER", tag = 10)
    public final RedDotInfo redDotInfo;
    /**
     * 扩展配置
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 11)
    public final Map<String, String> expandConfig;
    /**
     * 是否隐藏
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 14)
    public final Boolean isHide;

    /**
     * Stores every nullable field as given; only expandConfig goes through
     * Internal.immutableCopyOf, labeled "expand_config", the proto field name that toString() also
     * prints.
     */
    public NavItemConfig(String backgroundColor, String textSelectColor, String textNormalColor, String iconColor, String animationFileUrl, Integer animationPlayTimes, Integer animationShowLimit, String bgImageUrl, String textImageUrl, RedDotInfo redDotInfo, Map<String, String> expandConfig, Boolean isHide, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.backgroundColor = backgroundColor;
        this.textSelectColor = textSelectColor;
        this.textNormalColor = textNormalColor;
        this.iconColor = iconColor;
        this.animationFileUrl = animationFileUrl;
        this.animationPlayTimes = animationPlayTimes;
        this.animationShowLimit = animationShowLimit;
        this.bgImageUrl = bgImageUrl;
        this.textImageUrl = textImageUrl;
        this.redDotInfo = redDotInfo;
        this.expandConfig = Internal.immutableCopyOf("expand_config", expandConfig);
        this.isHide = isHide;
    }

    /**
     * Returns a builder with the same values. expandConfig passes through Internal.copyOf,
     * redDotInfo is the same object reference, and the unknown-field bytes are re-added so a later
     * build() keeps them.
     */
    @Override
    public NavItemConfigBuilder newBuilder() {
        NavItemConfigBuilder builder = new NavItemConfigBuilder();
        builder.backgroundColor = backgroundColor;
        builder.textSelectColor = textSelectColor;
        builder.textNormalColor = textNormalColor;
        builder.iconColor = iconColor;
        builder.animationFileUrl = animationFileUrl;
        builder.animationPlayTimes = animationPlayTimes;
        builder.animationShowLimit = animationShowLimit;
        builder.bgImageUrl = bgImageUrl;
        builder.textImageUrl = textImageUrl;
        builder.redDotInfo = redDotInfo;
        builder.expandConfig = Internal.copyOf("expand_config", expandConfig);
        builder.isHide = isHide;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof NavItemConfig)) return false;
        NavItemConfig o = (NavItemConfig) other;
        // Unknown bytes are compared first, then each field; the map is compared with Map.equals
        // directly, while the other fields may be null and go through Internal.equals.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(backgroundColor, o.backgroundColor)
                && Internal.equals(textSelectColor, o.textSelectColor)
                && Internal.equals(textNormalColor, o.textNormalColor)
                && Internal.equals(iconColor, o.iconColor)
                && Internal.equals(animationFileUrl, o.animationFileUrl)
                && Internal.equals(animationPlayTimes, o.animationPlayTimes)
                && Internal.equals(animationShowLimit, o.animationShowLimit)
                && Internal.equals(bgImageUrl, o.bgImageUrl)
                && Internal.equals(textImageUrl, o.textImageUrl)
                && Internal.equals(redDotInfo, o.redDotInfo)
                && expandConfig.equals(o.expandConfig)
                && Internal.equals(isHide, o.isHide);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Cached in the superclass field hashCode, where 0 means not computed, so a message whose
        // hash really is 0 is recomputed on every call. Fields fold in one at a time as result *
        // 37 + h, with null giving h = 0.
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (backgroundColor != null ? backgroundColor.hashCode() : 0);
            result = result * 37 + (textSelectColor != null ? textSelectColor.hashCode() : 0);
            result = result * 37 + (textNormalColor != null ? textNormalColor.hashCode() : 0);
            result = result * 37 + (iconColor != null ? iconColor.hashCode() : 0);
            result = result * 37 + (animationFileUrl != null ? animationFileUrl.hashCode() : 0);
            result = result * 37 + (animationPlayTimes != null ? animationPlayTimes.hashCode() : 0);
            result = result * 37 + (animationShowLimit != null ? animationShowLimit.hashCode() : 0);
            result = result * 37 + (bgImageUrl != null ? bgImageUrl.hashCode() : 0);
            result = result * 37 + (textImageUrl != null ? textImageUrl.hashCode() : 0);
            result = result * 37 + (redDotInfo != null ? redDotInfo.hashCode() : 0);
            // Map.hashCode is the sum of its entries' hashes, so an empty map adds 0 and entry
            // order does not matter. E.g. if the steps before give 10 and the map is empty, this
            // line gives 10*37 + 0 = 370, and a null isHide next gives 370*37 = 13690.
            result = result * 37 + expandConfig.hashCode();
            result = result * 37 + (isHide != null ? isHide.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (backgroundColor != null) builder.append(", background_color=").append(backgroundColor);
        if (textSelectColor != null) builder.append(", text_select_color=").append(textSelectColor);
        if (textNormalColor != null) builder.append(", text_normal_color=").append(textNormalColor);
        if (iconColor != null) builder.append(", icon_color=").append(iconColor);
        if (animationFileUrl != null) builder.append(", animation_file_url=").append(animationFileUrl);
        if (animationPlayTimes != null) builder.append(", animation_play_times=").append(animationPlayTimes);
        if (animationShowLimit != null) builder.append(", animation_show_limit=").append(animationShowLimit);
        if (bgImageUrl != null) builder.append(", bg_image_url=").append(bgImageUrl);
        if (textImageUrl != null) builder.append(", text_image_url=").append(textImageUrl);
        if (redDotInfo != null) builder.append(", red_dot_info=").append(redDotInfo);
        if (!expandConfig.isEmpty()) builder.append(", expand_config=").append(expandConfig);
        if (isHide != null) builder.append(", is_hide=").append(isHide);
        // Each present field appended ", name=value", and the map is included only when it has
        // entries; replace(0, 2, ...) swaps the first leading ", " for "NavItemConfig{". With only
        // backgroundColor "#fff", ", background_color=#fff" becomes
        // "NavItemConfig{background_color=#fff}". With nothing set, the empty builder gives
        // "NavItemConfig{}".
        return builder.replace(0, 2, "NavItemConfig{").append('}').toString();
    }

    /**
     * Mutable holder of the same twelve fields, public so decode() and callers assign them
     * directly before build().
     */
    public static final class NavItemConfigBuilder extends Message.Builder<NavItemConfig, NavItemConfigBuilder> {
        /**
         * item背景色
         */
        public String backgroundColor;
        /**
         * item选中状态字体的颜色
         */
        public String textSelectColor;
        /**
         * item默认状态的字体颜色
         */
        public String textNormalColor;
        /**
         * 图标颜色
         */
        public String iconColor;
        /**
         * 动画文件的url
         */
        public String animationFileUrl;
        /**
         * 动画的播放次数
         */
        public Integer animationPlayTimes;
        /**
         * 动画的展示限制
         */
        public Integer animationShowLimit;
        /**
         * 背景图
         */
        public String bgImageUrl;
        /**
         * 文字图片
         */
        public String textImageUrl;
        /**
         * 红点提示
         */
        public RedDotInfo redDotInfo;
        /**
         * 扩展配置
         */
        public Map<String, String> expandConfig;
        /**
         * 是否隐藏
         */
        public Boolean isHide;

        /**
         * Starts expandConfig as an empty mutable map so decode() can putAll into it; all other
         * fields start null, meaning absent.
         */
        public NavItemConfigBuilder() {
            expandConfig = Internal.newMutableMap();
        }

        @Override
        public NavItemConfig build() {
            // Passes the current values and the collected unknown fields to the message
            // constructor, which applies immutableCopyOf to the map.
            return new NavItemConfig(backgroundColor, textSelectColor, textNormalColor, iconColor, animationFileUrl, animationPlayTimes, animationShowLimit, bgImageUrl, textImageUrl, redDotInfo, expandConfig, isHide, super.buildUnknownFields());
        }
    }

    /**
     * Converts NavItemConfig to and from protobuf bytes. Unlike the other fields, the map needs an
     * adapter of its own, built once per adapter instance.
     */
    public static final class NavItemConfigAdapter extends ProtoAdapter<NavItemConfig> {
        /**
         * Adapter for field 11 with STRING keys and STRING values; in protobuf map encoding each
         * key/value pair is one tagged entry on the wire.
         */
        public final ProtoAdapter<Map<String, String>> expandConfigAdapter;

        public NavItemConfigAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, NavItemConfig.class);
            expandConfigAdapter = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);
        }

        @Override
        public int encodedSize(NavItemConfig value) {
            // Must total exactly what encode() writes: each non-null field's tagged size, the raw
            // unknown bytes, and the map under tag 11. A change to one field's handling here needs
            // the same change in encode(), and the reverse.
            return ((value.backgroundColor != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.backgroundColor) : 0)
                    + (value.textSelectColor != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.textSelectColor) : 0)
                    + (value.textNormalColor != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.textNormalColor) : 0)
                    + (value.iconColor != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.iconColor) : 0)
                    + (value.animationFileUrl != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.animationFileUrl) : 0)
                    + (value.animationPlayTimes != null ? ProtoAdapter.INT32.encodedSizeWithTag(6, value.animationPlayTimes) : 0)
                    + (value.animationShowLimit != null ? ProtoAdapter.INT32.encodedSizeWithTag(7, value.animationShowLimit) : 0)
                    + (value.bgImageUrl != null ? ProtoAdapter.STRING.encodedSizeWithTag(8, value.bgImageUrl) : 0)
                    + (value.textImageUrl != null ? ProtoAdapter.STRING.encodedSizeWithTag(9, value.textImageUrl) : 0)
                    + (value.redDotInfo != null ? RedDotInfo.ADAPTER.encodedSizeWithTag(10, value.redDotInfo) : 0)
                    + value.unknownFields().size()
                    + expandConfigAdapter.encodedSizeWithTag(11, value.expandConfig)
                    + (value.isHide != null ? ProtoAdapter.BOOL.encodedSizeWithTag(14, value.isHide) : 0));
        }

        @Override
        public void encode(ProtoWriter writer, NavItemConfig value) throws IOException {
            // Fields are written in tag order, and a null field is skipped and adds no bytes.
            if (value.backgroundColor != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.backgroundColor);
            }
            if (value.textSelectColor != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.textSelectColor);
            }
            if (value.textNormalColor != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.textNormalColor);
            }
            if (value.iconColor != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 4, value.iconColor);
            }
            if (value.animationFileUrl != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 5, value.animationFileUrl);
            }
            if (value.animationPlayTimes != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 6, value.animationPlayTimes);
            }
            if (value.animationShowLimit != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 7, value.animationShowLimit);
            }
            if (value.bgImageUrl != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 8, value.bgImageUrl);
            }
            if (value.textImageUrl != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 9, value.textImageUrl);
            }
            if (value.redDotInfo != null) {
                RedDotInfo.ADAPTER.encodeWithTag(writer, 10, value.redDotInfo);
            }
            // Unlike the nullable fields, the map is written with no null check, under tag 11.
            expandConfigAdapter.encodeWithTag(writer, 11, value.expandConfig);
            if (value.isHide != null) {
                ProtoAdapter.BOOL.encodeWithTag(writer, 14, value.isHide);
            }
            // Unknown bytes go last, unchanged, so tags that decode() has no case for (12 and 13
            // among them) survive a decode followed by an encode.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public NavItemConfig decode(ProtoReader reader) throws IOException {
            NavItemConfigBuilder builder = new NavItemConfigBuilder();
            // The token from beginMessage pairs with endMessage after the loop; nextTag() gives -1
            // once this message's bytes are used up, and fields may arrive in any order.
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        // Each scalar case overwrites the builder field, so if a tag appears twice
                        // the last value read is kept.
                        builder.backgroundColor = ProtoAdapter.STRING.decode(reader);
                        break;

                    case 2:
                        builder.textSelectColor = ProtoAdapter.STRING.decode(reader);
                        break;

                    case 3:
                        builder.textNormalColor = ProtoAdapter.STRING.decode(reader);
                        break;

                    case 4:
                        builder.iconColor = ProtoAdapter.STRING.decode(reader);
                        break;

                    case 5:
                        builder.animationFileUrl = ProtoAdapter.STRING.decode(reader);
                        break;

                    case 6:
                        builder.animationPlayTimes = ProtoAdapter.INT32.decode(reader);
                        break;

                    case 7:
                        builder.animationShowLimit = ProtoAdapter.INT32.decode(reader);
                        break;

                    case 8:
                        builder.bgImageUrl = ProtoAdapter.STRING.decode(reader);
                        break;

                    case 9:
                        builder.textImageUrl = ProtoAdapter.STRING.decode(reader);
                        break;

                    case 10:
                        // The nested RedDotInfo is decoded whole by its own adapter; a second tag
                        // 10 replaces the first rather than merging into it.
                        builder.redDotInfo = RedDotInfo.ADAPTER.decode(reader);
                        break;

                    // Map
                    case 11:
                        // Each tag-11 occurrence decodes to a map that putAll merges into the
                        // builder's map. Entries build up across occurrences, and a key seen again
                        // takes its latest value; e.g. entries ("a","1"), ("b","2"), ("a","3") end
                        // as {a=3, b=2}.
                        builder.expandConfig.putAll(expandConfigAdapter.decode(reader));
                        break;

                    case 14:
                        // Tags 12 and 13 have no case here and fall to the default branch like any
                        // other unknown tag.
                        builder.isHide = ProtoAdapter.BOOL.decode(reader);
                        break;

                    // An unhandled tag is read with the raw adapter for the wire type that
                    // peekFieldEncoding reports, and is kept on the builder; this is the source of
                    // the built message's unknownFields.
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            // Closes the message opened by beginMessage before building from the collected values.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public NavItemConfig redact(NavItemConfig value) {
            // Starts from a copy of the message. Only the nested redDotInfo is passed through its
            // own adapter's redact; the strings, numbers, map and flag are kept unchanged.
            NavItemConfigBuilder builder = value.newBuilder();
            if (builder.redDotInfo != null) {
                builder.redDotInfo = RedDotInfo.ADAPTER.redact(builder.redDotInfo);
            }
            // Dropping unknown fields means the redacted copy encodes only the tags this class
            // handles.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
