/*
 * Holds a Wire protobuf message describing a channel: a nested Action at tag 1, a ViewType enum at
 * tag 2, a string param at tag 3 and an int32 channel_business at tag 4, all optional, plus
 * unrecognised fields. The nested Adapter decodes into a Builder, handing tag 1 to Action's
 * adapter and tag 2 to the ViewType adapter, and encodes the present fields in tag order followed
 * by the unknown bytes. The fields are declared in alphabetical order, not tag order, while the
 * constructor and Builder.build pass values in tag order.
 */
package com.tencent.qqlive.modules.vb.pbdata;

import androidx.activity.result.d_2;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class ChannelInfo extends Message<ChannelInfo, ChannelInfo.Builder> {
    public static final ProtoAdapter<ChannelInfo> ADAPTER;
    private static final long serialVersionUID = 0;
    /**
     * A nested message that is null when tag 1 was absent; it is included recursively in equals,
     * hashCode and redaction.
     */
    @WireField(adapter = "com.tencent.qqlive.modules.vb.pbdata.Action#ADAPTER", tag = 1)
    public final Action action;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 4)
    public final Integer channel_business;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
    public final String param;
    @WireField(adapter = "com.tencent.qqlive.modules.vb.pbdata.ChannelInfo$ViewType#ADAPTER", tag = 2)
    public final ViewType view_type;

    public static final class Adapter extends ProtoAdapter {
        @Override
        public Object decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                // The reader signals the end of this message with -1; only then is endMessage
                // called and the builder built.
                if (nextTag == -1) {
                    protoReader.endMessage(beginMessage);
                    return builder.build();
                } else if (nextTag == 1) {
                    builder.action = Action.ADAPTER.decode(protoReader);
                } else if (nextTag == 2) {
                    // A view_type number with no matching constant throws
                    // EnumConstantNotFoundException, and the number is then kept as an unknown
                    // varint field instead: view_type stays null, but encode writes the number
                    // again, after the known fields.
                    try {
                        builder.view_type = ViewType.ADAPTER.decode(protoReader);
                    } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                        builder.addUnknownField(nextTag, FieldEncoding.VARINT, (long) e.value);
                    }
                } else if (nextTag == 3) {
                    builder.param = ProtoAdapter.STRING.decode(protoReader);
                } else if (nextTag != 4) {
                    FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                    builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                } else {
                    builder.channel_business = ProtoAdapter.INT32.decode(protoReader);
                }
            }
        }

        @Override
        public void encode(ProtoWriter protoWriter, Object obj) throws IOException {
            ChannelInfo channelInfo = (ChannelInfo) obj;
            Action action = channelInfo.action;
            if (action != null) {
                // Action.ADAPTER writes the tag and a length prefix taken from Action's own
                // encodedSize, then the Action's bytes.
                Action.ADAPTER.encodeWithTag(protoWriter, 1, action);
            }
            ViewType viewType = channelInfo.view_type;
            if (viewType != null) {
                ViewType.ADAPTER.encodeWithTag(protoWriter, 2, viewType);
            }
            String str = channelInfo.param;
            if (str != null) {
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 3, str);
            }
            Integer num = channelInfo.channel_business;
            if (num != null) {
                ProtoAdapter.INT32.encodeWithTag(protoWriter, 4, num);
            }
            protoWriter.writeBytes(channelInfo.unknownFields());
        }

        @Override
        public int encodedSize(Object obj) {
            ChannelInfo channelInfo = (ChannelInfo) obj;
            Action action = channelInfo.action;
            int i = 0;
            int encodedSizeWithTag = action != null ? Action.ADAPTER.encodedSizeWithTag(1, action) : 0;
            ViewType viewType = channelInfo.view_type;
            int encodedSizeWithTag2 = encodedSizeWithTag + (viewType != null ? ViewType.ADAPTER.encodedSizeWithTag(2, viewType) : 0);
            String str = channelInfo.param;
            int encodedSizeWithTag3 = encodedSizeWithTag2 + (str != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, str) : 0);
            Integer num = channelInfo.channel_business;
            if (num != null) {
                i = ProtoAdapter.INT32.encodedSizeWithTag(4, num);
            }
            // Mirrors encode exactly, with one term for each non-null field plus the unknown
            // bytes; the order of the sum does not matter, but every field that encode writes must
            // appear here.
            return i + encodedSizeWithTag3 + channelInfo.unknownFields().size();
        }

        @Override
        public Object redact(Object obj) {
            // Unlike Action and ChannelCategory, redaction starts from newBuilder, redacts the
            // nested Action through its own adapter and then drops the unknown fields; view_type,
            // param and channel_business are kept unchanged.
            Builder newBuilder = ((ChannelInfo) obj).newBuilder();
            Action action = newBuilder.action;
            if (action != null) {
                newBuilder.action = Action.ADAPTER.redact(action);
            }
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }

        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, ChannelInfo.class);
        }
    }

    /**
     * Wire enum for view_type with numbers 0 to 8; the number returned by getValue, not the
     * ordinal, is what goes on the wire, so constants may be reordered but their numbers must not
     * change.
     */
    public enum ViewType implements WireEnum {
        CHANNEL_FRAGMENT_TYPE(0),
        HTML5_FRAGMENT_TYPE(1),
        EXHIBIT_FRAGMENT_TYPE(2),
        SMALL_VIDEO_TYPE(3),
        STAGGERED_CHANNEL_FRAGMENT_TYPE(4),
        VN_CHANNEL_FRAGMENT_TYPE(5),
        HOT_CHANNEL_FRAGMENT_TYPE(6),
        VERTICAL_CHANNEL_FRAGMENT_TYPE(7),
        MULTI_CHANNEL_FRAGMENT_TYPE(8);
        
        public static final ProtoAdapter<ViewType> ADAPTER = ProtoAdapter.newEnumAdapter(ViewType.class);
        public final int value;

        /**
         * Returns the constant with the given wire value, or null if there is none.
         */
        public static ViewType fromValue(int value) {
            // Scans all nine constants in turn; a number outside 0 to 8, for example 9, returns
            // null.
            for (ViewType viewType : values()) {
                if (viewType.value == value) {
                    return viewType;
                }
            }
            return null;
        }

        private ViewType(int i) {
            this.value = i;
        }

        @Override // com.squareup.wire.WireEnum
        public int getValue() {
            return this.value;
        }
    }

    static {
        ADAPTER = new Adapter();
        // touches ViewType so the enum is initialized together with this class
        ViewType viewType = ViewType.CHANNEL_FRAGMENT_TYPE;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.action = this.action;
        builder.view_type = this.view_type;
        builder.param = this.param;
        builder.channel_business = this.channel_business;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Each message keeps its own unknown-field ByteString, passed last; the Builder supplies it
     * from buildUnknownFields.
     */
    public ChannelInfo(Action action2, ViewType viewType, String str, Integer num, ByteString byteString) {
        super(ADAPTER, byteString);
        this.action = action2;
        this.view_type = viewType;
        this.param = str;
        this.channel_business = num;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ChannelInfo)) {
            return false;
        }
        ChannelInfo channelInfo = (ChannelInfo) obj;
        // All four fields and the unknown bytes must match; Internal.equals treats two nulls as
        // equal.
        return unknownFields().equals(channelInfo.unknownFields()) && Internal.equals(this.action, channelInfo.action) && Internal.equals(this.view_type, channelInfo.view_type) && Internal.equals(this.param, channelInfo.param) && Internal.equals(this.channel_business, channelInfo.channel_business);
    }

    @Override
    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int hashCode = unknownFields().hashCode() * 37;
        Action action2 = this.action;
        int i2 = 0;
        // Fields fold in tag order with multiplier 37: for unknown hash U and field hashes A, V, P
        // and C the result is (((37*U + A)*37 + V)*37 + P)*37 + C, with null fields counting as 0.
        // The result is cached in hashCode, where zero means not yet computed.
        int hashCode2 = (hashCode + (action2 != null ? action2.hashCode() : 0)) * 37;
        ViewType viewType = this.view_type;
        int hashCode3 = (hashCode2 + (viewType != null ? viewType.hashCode() : 0)) * 37;
        String str = this.param;
        int hashCode4 = (hashCode3 + (str != null ? str.hashCode() : 0)) * 37;
        Integer num = this.channel_business;
        if (num != null) {
            i2 = num.hashCode();
        }
        int i3 = hashCode4 + i2;
        this.hashCode = i3;
        return i3;
    }

    @Override
    public String toString() {
        // Only non-null fields are appended, each with a leading comma and space, in tag order.
        StringBuilder sb = new StringBuilder();
        if (this.action != null) {
            sb.append(", action=");
            sb.append(this.action);
        }
        if (this.view_type != null) {
            sb.append(", view_type=");
            sb.append(this.view_type);
        }
        if (this.param != null) {
            sb.append(", param=");
            sb.append(this.param);
        }
        if (this.channel_business != null) {
            sb.append(", channel_business=");
            sb.append(this.channel_business);
        }
        return d_2.j(sb, 0, 2, "ChannelInfo{", '}');
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<ChannelInfo, Builder> {
        public Action action;
        public Integer channel_business;
        public String param;
        public ViewType view_type;

        @Override
        public ChannelInfo build() {
            // Values are passed in constructor order, which follows the tags rather than the
            // Builder's declaration order; keep the two aligned when adding a field.
            return new ChannelInfo(this.action, this.view_type, this.param, this.channel_business, super.buildUnknownFields());
        }
    }
}
