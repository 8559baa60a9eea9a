package com.tencent.spp_rpc.bazel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

import okio.ByteString;

/**
 * Token refresh request of the login service; the PB request head carries the current one (its fields belong to the login messages).
 */
public final class RefreshTokenRequest extends Message<RefreshTokenRequest, RefreshTokenRequest.Builder> {
    public static final ProtoAdapter<RefreshTokenRequest> ADAPTER = ProtoAdapter.newMessageAdapter(RefreshTokenRequest.class);

    public RefreshTokenRequest(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<RefreshTokenRequest, Builder> {
        @Override
        public RefreshTokenRequest build() {
            return new RefreshTokenRequest(this, buildUnknownFields());
        }
    }
}
