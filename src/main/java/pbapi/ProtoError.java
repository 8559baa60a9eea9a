package pbapi;

import com.squareup.wire.Message;
import com.tencent.qqlive.protocol.vb.pb.ResponseHead;

/**
 * The response side of a PB result: result code (0 success), error stage, decoded data, raw body,
 * response head, trace id and the error.
 */
public class ProtoError<T extends Message> {
    /**
     * 0 means success.
     */
    public int resultCode;
    /**
     * Names the stage that failed.
     */
    public String errorCode;
    public T data;
    /**
     * The undecoded body, kept next to data.
     */
    public byte[] rawData;
    public ResponseHead responseHead;
    public Throwable throwable;
    public String traceId;
}
