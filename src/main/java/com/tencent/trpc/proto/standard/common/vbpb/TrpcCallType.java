/*
 * Lists the call modes, each tied to an integer, from 0 for a single request with a single reply
 * up to 4 for streaming in both directions. getValue() returns that integer, as Wire's WireEnum
 * interface requires.
 */
package com.tencent.trpc.proto.standard.common.vbpb;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum TrpcCallType implements WireEnum {
    /**
     * 单发单收
     */
    TRPC_UNARY_CALL(0),
    
    /**
     * 单发不收
     */
    TRPC_ONEWAY_CALL(1),
    
    /**
     * 多发单收
     */
    TRPC_CLIENT_STREAM_CALL(2),
    
    /**
     * 单发多收
     */
    TRPC_SERVER_STREAM_CALL(3),
    
    /**
     * 多发多收
     */
    TRPC_BIDI_STREAM_CALL(4),
    ;
    
    static {
        ProtoAdapter.newEnumAdapter(TrpcCallType.class);
    }
    
    public final int value;
    
    TrpcCallType(int value) {
        this.value = value;
    }
    
    @Override
    public int getValue() {
        return value;
    }
}
