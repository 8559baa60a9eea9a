/*
 * Marks whether a data frame carries no special state (0) or ends the current stream (1).
 * getValue() exposes the number that is written on the wire.
 */
package com.tencent.trpc.proto.standard.common.vbpb;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum TrpcDataFrameState implements WireEnum {
    /**
     * 默认状态
     */
    TRPC_NO_STATE(0),
    
    /**
     * 结束当前的stream流
     */
    TRPC_STREAM_FINISH(1),
    ;
    
    static {
        ProtoAdapter.newEnumAdapter(TrpcDataFrameState.class);
    }
    
    public final int value;
    
    TrpcDataFrameState(int value) {
        this.value = value;
    }
    
    @Override
    public int getValue() {
        return value;
    }
}
