package pbapi;

import com.squareup.wire.Message;

/**
 * PB callback with the request id, the request and the decoded response.
 */
public interface ProtoObserver<R extends Message, T extends Message> extends ResponseCallback<R, T> {
    void onSuccess(int requestId, R request, T response);

    /**
     * Gets the same request id and request as onSuccess, plus the failure code and its cause.
     */
    void onFailure(int requestId, int errorCode, R request, T response, Throwable throwable);
}
