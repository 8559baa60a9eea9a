package pbapi;

import com.squareup.wire.Message;

/**
 * Common type of the PB callbacks (ProtoCallback, ProtoObserver, BytesCallback) that a request
 * task delivers its result to.
 */
public interface ResponseCallback<R extends Message, T extends Message> {
}
