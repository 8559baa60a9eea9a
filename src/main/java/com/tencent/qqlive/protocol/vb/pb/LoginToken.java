/*
 * Wire protobuf message for a single token entry: a string at tag 1, the token as raw bytes at tag
 * 2, an int32 at tag 3, a bool at tag 4 and a string at tag 5. RequestHead holds these in a
 * repeated field, so one head can carry several entries in list order.
 */
package com.tencent.qqlive.protocol.vb.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;

/**
 * One login token in the request head: the video session or a QQ/WeChat channel token.
 */
public final class LoginToken extends Message<LoginToken, LoginToken.Builder> {
    public static final ProtoAdapter<LoginToken> ADAPTER = ProtoAdapter.newMessageAdapter(LoginToken.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String channel_app_id;

    /**
     * ByteString is immutable, so the same bytes are shared between builder and message without
     * copying. An empty ByteString still encodes as a present zero-length field, while null omits
     * tag 2.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString login_token;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer token_type;

    /**
     * BOOL goes on the wire as a varint 0 or 1. As a boxed Boolean it has three states, and after
     * decoding, unset (null) is distinct from false.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean is_logged_channel;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String channel_user_id;

    public LoginToken(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        channel_app_id = builder.channel_app_id;
        login_token = builder.login_token;
        token_type = builder.token_type;
        is_logged_channel = builder.is_logged_channel;
        channel_user_id = builder.channel_user_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.channel_app_id = channel_app_id;
        builder.login_token = login_token;
        builder.token_type = token_type;
        builder.is_logged_channel = is_logged_channel;
        builder.channel_user_id = channel_user_id;
        // Undeclared tags are kept so a rebuilt token does not lose them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Fluent setters assign without checks. build() takes the current values plus any unknown tags
     * added to this builder.
     */
    public static final class Builder extends Message.Builder<LoginToken, Builder> {
        public String channel_app_id;
        public ByteString login_token;
        public Integer token_type;
        public Boolean is_logged_channel;
        public String channel_user_id;

        public Builder channel_app_id(String channel_app_id) {
            this.channel_app_id = channel_app_id;
            return this;
        }

        public Builder login_token(ByteString login_token) {
            this.login_token = login_token;
            return this;
        }

        public Builder token_type(Integer token_type) {
            this.token_type = token_type;
            return this;
        }

        public Builder is_logged_channel(Boolean is_logged_channel) {
            this.is_logged_channel = is_logged_channel;
            return this;
        }

        public Builder channel_user_id(String channel_user_id) {
            this.channel_user_id = channel_user_id;
            return this;
        }

        @Override
        public LoginToken build() {
            return new LoginToken(this, buildUnknownFields());
        }
    }
}
