/*
 * Distinguishes frames of a non-stream call (0) from stream frames (1). getValue() supplies the
 * integer that the wire format uses for each.
 */
package com.tencent.trpc.proto.standard.common.vbpb;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum TrpcDataFrameType implements WireEnum {
    /**
     * 非stream的消息
     */
    TRPC_UNARY_FRAME(0),
    
    /**
     * stream类型的消息
     */
    TRPC_STREAM_FRAME(1),
    ;
    
    static {
        ProtoAdapter.newEnumAdapter(TrpcDataFrameType.class);
    }
    
    public final int value;
    
    TrpcDataFrameType(int value) {
        this.value = value;
    }
    
    @Override
    public int getValue() {
        return value;
    }
}
