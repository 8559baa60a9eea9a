/*
 * Lists the hooks a PB call can pass its bytes through. Each hook gets the current bytes with the
 * wire message and request info, and returns the bytes that take their place. The interface itself
 * fixes no order between the hooks.
 */
package pbapi;

import com.squareup.wire.Message;

import request.RequestInfo;

/**
 * PB interceptor: each step may replace the bytes of a request or a response. decodeChain may
 * return a mocked response frame (null: none).
 */
public interface PbInterceptor {
    byte[] encodeChain(byte[] data, Message<?, ?> message, RequestInfo requestInfo);

    byte[] decodeChain(byte[] data, Message<?, ?> message, RequestInfo requestInfo);

    byte[] compressChain(byte[] data, Message<?, ?> message, RequestInfo requestInfo);

    byte[] postEncodeChain(byte[] data, Message<?, ?> message, RequestInfo requestInfo);

    byte[] preDecodeChain(byte[] data, Message<?, ?> message, RequestInfo requestInfo);

    byte[] postDecodeChain(byte[] data, Message<?, ?> message, RequestInfo requestInfo);

    byte[] unwrapChain(byte[] data, Message<?, ?> message, RequestInfo requestInfo);
}
