/*
 * Names single-bit flags for the messageType field. Every value except the default 0 is a distinct
 * power of two, so flags combine by bitwise OR: 1 | 2 = 3 marks a message as both dyeing and
 * tracing, and 3 & 2 != 0 tests for tracing.
 */
package com.tencent.trpc.proto.standard.common.vbpb;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum TrpcMessageType implements WireEnum {
    /**
     * 默认的通信消息
     */
    TRPC_DEFAULT(0),
    
    /**
     * 染色标识的消息
     */
    TRPC_DYEING_MESSAGE(1),
    
    /**
     * 带tracing标识的消息
     */
    TRPC_TRACE_MESSAGE(2),
    
    /**
     * 多env环境消息
     */
    TRPC_MULTI_ENV_MESSAGE(4),
    
    /**
     * grid消息透传
     */
    TRPC_GRID_MESSAGE(8),
    
    /**
     * set 分组消息透明传输
     */
    TRPC_SETNAME_MESSAGE(16),
    ;
    
    static {
        ProtoAdapter.newEnumAdapter(TrpcMessageType.class);
    }
    
    public final int value;
    
    TrpcMessageType(int value) {
        this.value = value;
    }
    
    @Override
    public int getValue() {
        return value;
    }
}
