/*
 * Adapts the transport service to the network service's request-sender interface by forwarding
 * every call unchanged, so sending, ids, cancellation and reset all go to the one transport given
 * at construction.
 */
package netadapter;

import com.tencent.qqlive.modules.vb.networkservice.impl.RequestSender;
import com.tencent.qqlive.modules.vb.transportservice.service.IVBTransportService;

import listener.BytesListener;
import listener.StringListener;
import request.BinaryRequest;
import request.JsonRequest;

/**
 * Sends the network service's requests through the transport service.
 */
public final class TransportAdapter implements RequestSender {
    public final IVBTransportService transport;

    public TransportAdapter(IVBTransportService transport) {
        this.transport = transport;
    }

    @Override
    public void sendJsonRequest(JsonRequest request, StringListener callback) {
        transport.sendRequestWithJson(request, callback);
    }

    @Override
    public void sendBinaryRequest(BinaryRequest request, BytesListener callback) {
        transport.sendRequestWithBytes(request, callback);
    }

    @Override
    public void cancel(int requestId) {
        transport.cancel(requestId);
    }

    @Override
    public int getAutoIncrementId() {
        // The id comes from the transport's own counter, the same service that cancel forwards to.
        return transport.getTransportAutoIncrementId();
    }

    @Override
    public void reset() {
        transport.reset();
    }
}
