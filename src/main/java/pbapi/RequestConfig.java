package pbapi;

import com.tencent.qqlive.modules.vb.pb.export.VBPBProtocolType;

import java.util.Map;

/**
 * Per-request options of a PB request: extra head fields and the transport protocol.
 */
public class RequestConfig {
    /**
     * Extra fields for the request head.
     */
    public Map<String, String> headers;
    /**
     * HTTP unless the caller picks another protocol.
     */
    public VBPBProtocolType protocolType = VBPBProtocolType.HTTP;
}
