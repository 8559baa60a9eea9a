package result;

import java.util.List;
import java.util.Map;

import network.RequestInfo;
import request.RequestRecord;

/**
 * Response data of a network-service request with its transport record and address info.
 */
public class NetworkResult {
    public byte[] data;
    public Map<String, List<String>> headers;
    /**
     * info is the transport record; requestInfo is network.RequestInfo, not request.RequestInfo.
     */
    public RequestRecord info;
    public RequestInfo requestInfo;

    public NetworkResult(int version) {
    }
}
