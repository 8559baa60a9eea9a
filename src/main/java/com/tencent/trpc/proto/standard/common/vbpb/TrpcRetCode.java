/*
 * Lists result codes, where 0 means success and any other value is an error. Codes are grouped by
 * range: 1 to 31 come from the server side, 101 to 141 from the client side, and 999 covers
 * unknown failures. getValue() returns the code. No constants sit in the gaps between numbers, so
 * a received value such as 3 matches none of them.
 */
package com.tencent.trpc.proto.standard.common.vbpb;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum TrpcRetCode implements WireEnum {
    /**
     * 调用成功
     */
    TRPC_INVOKE_SUCCESS(0),
    
    /**
     * 服务端解码错误
     */
    TRPC_SERVER_DECODE_ERR(1),
    
    /**
     * 服务端编码错误
     */
    TRPC_SERVER_ENCODE_ERR(2),
    
    /**
     * 服务不存在
     */
    TRPC_SERVER_NOSERVICE_ERR(11),
    
    /**
     * 接口函数不存在
     */
    TRPC_SERVER_NOFUNC_ERR(12),
    
    /**
     * 服务端处理超时
     */
    TRPC_SERVER_TIMEOUT_ERR(21),
    
    /**
     * 服务端过载
     */
    TRPC_SERVER_OVERLOAD_ERR(22),
    
    /**
     * 系统错误
     */
    TRPC_SERVER_SYSTEM_ERR(31),
    
    /**
     * 客户端调用超时
     */
    TRPC_CLIENT_INVOKE_TIMEOUT_ERR(101),
    
    /**
     * 客户端链接错误
     */
    TRPC_CLIENT_CONNECT_ERR(111),
    
    /**
     * 客户端发送包编码出错
     */
    TRPC_CLIENT_ENCODE_ERR(121),
    
    /**
     * 客户端收包解码出错
     */
    TRPC_CLIENT_DECODE_ERR(122),
    
    /**
     * 客户端寻址失败
     */
    TRPC_CLIENT_ROUTER_ERR(131),
    
    /**
     * 客户端通信错误
     */
    TRPC_CLINET_NETWORK_ERR(141),
    
    /**
     * 未知错误
     */
    TRPC_INVOKE_UNKNOWN_ERR(999),
    ;
    
    static {
        ProtoAdapter.newEnumAdapter(TrpcRetCode.class);
    }
    
    public final int value;
    
    TrpcRetCode(int value) {
        this.value = value;
    }
    
    @Override
    public int getValue() {
        return value;
    }
}
