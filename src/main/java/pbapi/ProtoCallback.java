package pbapi;

import com.squareup.wire.Message;

/**
 * PB callback with the request side (head, bytes) and the response side (code, data, head).
 */
public interface ProtoCallback<R extends Message, T extends Message> extends ResponseCallback<R, T> {
    /**
     * The first argument holds the request side and the second the response side, whatever the
     * names say.
     */
    void onSuccess(ProtoResponse<R> request, ProtoError<T> response);

    void onFailure(ProtoResponse<R> request, ProtoError<T> response);
}
