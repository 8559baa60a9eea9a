/*
 * Holds a Wire protobuf message with one optional string, url at tag 1, plus any fields the
 * decoder did not recognise. The nested Adapter converts between wire bytes and instances: decode
 * fills a Builder tag by tag and then builds it, encode writes url and then the preserved unknown
 * bytes, and encodedSize must stay in step with encode. Instances are immutable; changes go
 * through newBuilder, which copies url and the unknown fields.
 */
package com.tencent.qqlive.modules.vb.pbdata;

import androidx.activity.result.d_2;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.Objects;

import okio.ByteString;

public final class Action extends Message<Action, Action.Builder> {
    public static final ProtoAdapter<Action> ADAPTER;
    private static final long serialVersionUID = 0;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String url;

    public static final class Adapter extends ProtoAdapter {
        @Override
        public Object decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            // Reads until nextTag returns -1, which marks the end of this message; a repeated tag
            // 1 overwrites the earlier url, and any other tag is kept as an unknown field so that
            // encode writes it back out.
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag == -1) {
                    break;
                } else if (nextTag != 1) {
                    FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                    builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                } else {
                    builder.url = ProtoAdapter.STRING.decode(protoReader);
                }
            }
            protoReader.endMessage(beginMessage);
            return builder.build();
        }

        @Override
        public void encode(ProtoWriter protoWriter, Object obj) throws IOException {
            Action action = (Action) obj;
            String str = action.url;
            // A null url writes nothing, so an Action built without a url encodes to just its
            // unknown bytes.
            if (str != null) {
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 1, str);
            }
            protoWriter.writeBytes(action.unknownFields());
        }

        @Override
        public int encodedSize(Object obj) {
            Action action = (Action) obj;
            String str = action.url;
            // Must add up exactly what encode writes: the tagged url size when url is present,
            // plus the raw unknown bytes.
            return (str != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, str) : 0) + action.unknownFields().size();
        }

        @Override
        public Object redact(Object obj) {
            Action action = (Action) obj;
            Objects.requireNonNull(action);
            Builder builder = new Builder();
            builder.url = action.url;
            builder.addUnknownFields(action.unknownFields());
            // Adding and then clearing the unknown fields leaves a copy that keeps url and drops
            // every unknown field.
            builder.clearUnknownFields();
            return builder.build();
        }

        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, Action.class);
        }
    }

    static {
        ADAPTER = new Adapter();
    }

    @Override
    public com.squareup.wire.Message.Builder newBuilder() {
        Builder builder = new Builder();
        builder.url = this.url;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public Action(String str, ByteString byteString) {
        super(ADAPTER, byteString);
        this.url = str;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Action)) {
            return false;
        }
        Action action = (Action) obj;
        return unknownFields().equals(action.unknownFields()) && Internal.equals(this.url, action.url);
    }

    @Override
    public int hashCode() {
        // A stored hashCode of zero means not yet computed, so a result that happens to be zero is
        // recomputed on each call. With unknown-field hash U and url hash H the value is 37*U + H,
        // and a null url counts as 0.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int hashCode = unknownFields().hashCode() * 37;
        String str = this.url;
        int hashCode2 = hashCode + (str != null ? str.hashCode() : 0);
        this.hashCode = hashCode2;
        return hashCode2;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.url != null) {
            sb.append(", url=");
            sb.append(this.url);
        }
        return d_2.j(sb, 0, 2, "Action{", '}');
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<Action, Builder> {
        public String url;

        @Override
        public Action build() {
            return new Action(this.url, super.buildUnknownFields());
        }
    }
}
