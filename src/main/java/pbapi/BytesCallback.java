/*
 * Raw-bytes PB callback whose success and failure both receive the sent request and its bytes
 * response; PBServiceImpl sends both to one handler.
 */
package pbapi;

import com.squareup.wire.Message;
import com.tencent.qqlive.modules.vb.pb.export.VBPBBytesRequest;
import com.tencent.qqlive.modules.vb.pb.export.VBPBBytesResponse;

/**
 * Callback of a raw-bytes PB request.
 */
public interface BytesCallback<R extends Message, T extends Message> extends ResponseCallback<R, T> {
    void onSuccess(VBPBBytesRequest request, VBPBBytesResponse response);

    void onFailure(VBPBBytesRequest request, VBPBBytesResponse response);
}
