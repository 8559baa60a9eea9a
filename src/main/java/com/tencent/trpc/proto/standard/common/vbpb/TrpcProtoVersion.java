/*
 * Defines a single protocol version, TRPC_PROTO_V1, numbered 0. getValue() returns that number for
 * encoding.
 */
package com.tencent.trpc.proto.standard.common.vbpb;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum TrpcProtoVersion implements WireEnum {
    /**
     * v1版本协议
     */
    TRPC_PROTO_V1(0),
    ;
    
    static {
        ProtoAdapter.newEnumAdapter(TrpcProtoVersion.class);
    }
    
    public final int value;
    
    TrpcProtoVersion(int value) {
        this.value = value;
    }
    
    @Override
    public int getValue() {
        return value;
    }
}
