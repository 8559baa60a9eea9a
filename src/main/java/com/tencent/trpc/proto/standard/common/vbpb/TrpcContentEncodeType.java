/*
 * Numbers the body serialization formats from 0 for protobuf through 4 for no encoding, with no
 * gaps. getValue() returns the number, which a message's contentType field holds according to that
 * field's comment.
 */
package com.tencent.trpc.proto.standard.common.vbpb;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum TrpcContentEncodeType implements WireEnum {
    /**
     * 使用pb编码方式
     */
    TRPC_PROTO_ENCODE(0),
    
    /**
     * 使用jce编码方式
     */
    TRPC_JCE_ENCODE(1),
    
    /**
     * 使用json编码方式
     */
    TRPC_JSON_ENCODE(2),
    
    /**
     * 使用flatbuffer编码
     */
    TRPC_FLATBUFFER_ENCODE(3),
    
    /**
     * 不做任何编解码
     */
    TRPC_NOOP_ENCODE(4),
    ;
    
    static {
        ProtoAdapter.newEnumAdapter(TrpcContentEncodeType.class);
    }
    
    public final int value;
    
    TrpcContentEncodeType(int value) {
        this.value = value;
    }
    
    @Override
    public int getValue() {
        return value;
    }
}
