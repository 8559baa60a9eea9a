package pbapi;

import com.squareup.wire.Message;
import com.tencent.qqlive.protocol.vb.pb.RequestHead;

/**
 * The request side of a PB result: the head that was sent, and the body of a bytes request.
 */
public class ProtoResponse<R extends Message> {
    public RequestHead requestHead;
    /**
     * Filled only for a bytes request.
     */
    public byte[] body;
}
