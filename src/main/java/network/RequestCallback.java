package network;

import result.NetworkResult;

/**
 * Result of a network-service request; error code 0 is success.
 */
public interface RequestCallback {
    /**
     * Code 0 is success; any other code is a failure as RequestError lists.
     */
    void onFinish(RequestError error, NetworkResult result);
}
