/*
 * Runs one shared, ordered list of PbInterceptor instances as if it were a single PbInterceptor.
 * The send-side stages (compressChain, postEncodeChain, encodeChain) walk the list from first to
 * last and feed each interceptor's output into the next. The receive-side stages (preDecodeChain,
 * postDecodeChain, unwrapChain) walk it from last to first, so the order is mirrored on the way
 * back. decodeChain does not pass data along the chain; it returns the first non-null answer it
 * finds, searching from the end. Null entries are skipped by every stage.
 */
package com.tencent.qqlive.modules.vb.pb.impl;

import com.squareup.wire.Message;

import pbapi.PbInterceptor;
import request.RequestInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 单例模式，将多个拦截器串联起来依次处理数据
 */
public class ChainedPayloadCodec implements PbInterceptor {

    /**
     * The one instance is created when this holder class is initialised, and the private
     * constructor stops other code from making more.
     */
    public static class SharedChainHolder {
        public static ChainedPayloadCodec instance = new ChainedPayloadCodec();
    }

    /**
     * Holds the interceptors in send order, and callers add to this public list directly. With an
     * empty list, each threading stage returns its input unchanged and decodeChain returns null.
     */
    public List<PbInterceptor> codecs = new ArrayList<>();

    private ChainedPayloadCodec() {

    }

    @Override
    public byte[] encodeChain(byte[] data, Message requestMessage, RequestInfo requestInfo) {
        byte[] currentData = data;
        for (int i = 0; i < codecs.size(); i++) {
            PbInterceptor codec = codecs.get(i);
            if (codec != null) {
                byte[] bytes = currentData;
                // A null result from the previous interceptor, or a null input, becomes an empty
                // array before the next call, so no interceptor receives null. If the list has no
                // non-null entries, the original null is returned.
                if(bytes == null) {
                    bytes = new byte[0];
                }
                currentData = codec.encodeChain(bytes, requestMessage, requestInfo);
            }
        }
        return currentData;
    }

    @Override
    public byte[] decodeChain(byte[] data, Message message, RequestInfo requestInfo) {
        byte[] currentData = null;
        // Each interceptor gets the original data, not the previous output. With three entries
        // where only the second answers, the third returns null, the second's bytes are returned
        // and the first is never called.
        for (int i = codecs.size() - 1; i >= 0; i--) {
            PbInterceptor codec = codecs.get(i);
            if (codec != null) {
                currentData = codec.decodeChain(data, message, requestInfo);
                if (currentData != null) {
                    return currentData;
                }
            }
        }
        return currentData;
    }

    @Override
    public byte[] compressChain(byte[] data, Message message, RequestInfo requestInfo) {
        byte[] currentData = data;
        for (int i = 0; i < codecs.size(); i++) {
            PbInterceptor codec = codecs.get(i);
            if (codec != null) {
                byte[] bytes = currentData;
                if(bytes == null) {
                    bytes = new byte[0];
                }
                currentData = codec.compressChain(bytes, message, requestInfo);
            }
        }
        return currentData;
    }

    @Override
    public byte[] postEncodeChain(byte[] data, Message message, RequestInfo requestInfo) {
        byte[] currentData = data;
        for (int i = 0; i < codecs.size(); i++) {
            PbInterceptor codec = codecs.get(i);
            if (codec != null) {
                byte[] bytes = currentData;
                if(bytes == null) {
                    bytes = new byte[0];
                }
                currentData = codec.postEncodeChain(bytes, message, requestInfo);
            }
        }
        return currentData;
    }

    @Override
    public byte[] preDecodeChain(byte[] data, Message message, RequestInfo requestInfo) {
        byte[] currentData = data;
        // The walk runs in reverse, so the entry that ran last while encoding sees the incoming
        // bytes first.
        for (int i = codecs.size() - 1; i >= 0; i--) {
            PbInterceptor codec = codecs.get(i);
            if (codec != null) {
                byte[] bytes = currentData;
                if(bytes == null) {
                    bytes = new byte[0];
                }
                currentData = codec.preDecodeChain(bytes, message, requestInfo);
            }
        }
        return currentData;
    }

    @Override
    public byte[] postDecodeChain(byte[] data, Message message, RequestInfo requestInfo) {
        byte[] currentData = data;
        for (int i = codecs.size() - 1; i >= 0; i--) {
            PbInterceptor codec = codecs.get(i);
            if (codec != null) {
                byte[] bytes = currentData;
                if(bytes == null) {
                    bytes = new byte[0];
                }
                currentData = codec.postDecodeChain(bytes, message, requestInfo);
            }
        }
        return currentData;
    }

    @Override
    public byte[] unwrapChain(byte[] data, Message message, RequestInfo requestInfo) {
        byte[] currentData = data;
        for (int i = codecs.size() - 1; i >= 0; i--) {
            PbInterceptor codec = codecs.get(i);
            if (codec != null) {
                byte[] bytes = currentData;
                if(bytes == null) {
                    bytes = new byte[0];
                }
                currentData = codec.unwrapChain(bytes, message, requestInfo);
            }
        }
        return currentData;
    }

}
