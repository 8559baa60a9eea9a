/*
 * Maps compression codes to constants: 0 for none, 1 for gzip and 2 for snappy. getValue() gives
 * the code for encoding, and fromValue turns a decoded code back into a constant.
 */
package com.tencent.trpc.proto.standard.common.vbpb;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum TrpcCompressType implements WireEnum {
    /**
     * 默认无压缩
     */
    TRPC_DEFAULT_COMPRESS(0),
    
    /**
     * gzip方式压缩
     */
    TRPC_GZIP_COMPRESS(1),
    
    /**
     * snappy方式压缩
     */
    TRPC_SNAPPY_COMPRESS(2),
    ;
    
    static {
        ProtoAdapter.newEnumAdapter(TrpcCompressType.class);
    }
    
    public final int value;
    
    TrpcCompressType(int value) {
        this.value = value;
    }
    
    @Override
    public int getValue() {
        return value;
    }
    
    /**
     * Return the constant for {@code value} or null.
     */
    public static TrpcCompressType fromValue(int value) {
        // A code outside 0 to 2 returns null instead of throwing, so fromValue(3) is null and
        // callers must check for it.
        switch (value) {
            case 0:
                return TRPC_DEFAULT_COMPRESS;
            case 1:
                return TRPC_GZIP_COMPRESS;
            case 2:
                return TRPC_SNAPPY_COMPRESS;
            default:
                return null;
        }
    }
}
