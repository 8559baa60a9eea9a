package com.tencent.spp_rpc.bazel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

import okio.ByteString;

/**
 * Token refresh response of the login service (its fields belong to the login messages).
 */
public final class RefreshTokenResponse extends Message<RefreshTokenResponse, RefreshTokenResponse.Builder> {
    public static final ProtoAdapter<RefreshTokenResponse> ADAPTER = ProtoAdapter.newMessageAdapter(RefreshTokenResponse.class);

    public RefreshTokenResponse(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<RefreshTokenResponse, Builder> {
        @Override
        public RefreshTokenResponse build() {
            return new RefreshTokenResponse(this, buildUnknownFields());
        }
    }
}
