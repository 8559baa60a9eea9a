/*
 * Per-request bridge from the PB service back to Dart. NativePBService creates one for each
 * request and adds it to its pending set. Whichever outcome arrives, the bytes response is copied
 * into a PBMessages.Response and posted to the main thread for delivery.
 */
package pbservice;

import android.os.Handler;
import android.os.Looper;

import com.tencent.qqlive.modules.vb.pb.export.VBPBBytesRequest;
import com.tencent.qqlive.modules.vb.pb.export.VBPBBytesResponse;

import pbapi.BytesCallback;
import plugin.bridge.MessageAdapter;

/**
 * Hands the result of one PB bytes request to Dart (PBServiceFlutterApi.onResponse), on the main
 * thread as the Flutter channels need; Dart's reply is only logged (MessageAdapter mode 2).
 */
public class PBServiceImpl implements BytesCallback, PBMessages.FlutterApi.Reply<Void> {
    public final NativePBService service;

    public PBServiceImpl(NativePBService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(VBPBBytesRequest request, VBPBBytesResponse response) {
        respond(request, response);
    }

    @Override
    public void onFailure(VBPBBytesRequest request, VBPBBytesResponse response) {
        respond(request, response);
    }

    private void respond(VBPBBytesRequest request, VBPBBytesResponse bytesResponse) {
        // Leaves the pending set that held it strongly while the request was in flight.
        service.pending.remove(this);
        final PBMessages.Response response = new PBMessages.Response();
        // The int id and error code are widened to the Long fields of the message type.
        response.requestId = (long) request.mRequestId;
        response.errorCode = (long) bytesResponse.mErrorCode;
        response.errorCodeType = bytesResponse.mErrorCodeType;
        response.busiData = bytesResponse.mResponseBusiData;
        response.headData = bytesResponse.mResponseHeadData;
        response.localErrorMsg = bytesResponse.mLocalErrorMsg;
        response.serverErrorMsg = bytesResponse.mServerErrorMsg;
        response.traceId = bytesResponse.mTraceId;
        // Uses a new main-looper Handler for each response; the response is final so the Runnable
        // can capture it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // This object is wrapped as the reply target for Dart's answer.
                service.flutterApi.onResponse(response, new MessageAdapter(PBServiceImpl.this, 2));
            }
        });
    }
}
