/*
 * Holds the protocol's magic number, 2352, alongside a default of 0. getValue() returns the
 * integer that is stored with each constant.
 */
package com.tencent.trpc.proto.standard.common.vbpb;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum TrpcMagic implements WireEnum {
    /**
     * 默认值
     */
    TRPC_DEFAULT_NONE(0),
    
    /**
     * trpc默认magic值
     */
    TRPC_MAGIC_VALUE(2352),
    ;
    
    static {
        ProtoAdapter.newEnumAdapter(TrpcMagic.class);
    }
    
    public final int value;
    
    TrpcMagic(int value) {
        this.value = value;
    }
    
    @Override
    public int getValue() {
        return value;
    }
}
