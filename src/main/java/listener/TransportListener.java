package listener;

import net.sydalor.HttpResponse;
import request.TransportResult;

/**
 * Receives the result of a transport request. The sub-interface decides which response type the
 * task delivers.
 */
public interface TransportListener {
    /**
     * Called with the request's outcome and a response whose type the sub-interface selects: text
     * for StringListener, bytes for ObjectListener.
     */
    void onFinish(TransportResult result, HttpResponse response);
}
