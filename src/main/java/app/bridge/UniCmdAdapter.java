/*
 * Receives unified command results and hands them to a new ResponseAdapter for the same session
 * callback, so both transports report results in one shape.
 */
package app.bridge;

import com.tencent.qqlive.modules.vb.pb.impl.SessionCallback;
import com.tencent.qqlive.modules.vb.unicmd.export.UniCmdRequestExtra;

import network.RequestError;
import result.NetworkResult;

public final class UniCmdAdapter implements UniCmdRequestExtra{
    public final SessionCallback delegate;
    public UniCmdAdapter(SessionCallback callback) {
        delegate = callback;
    }

    @Override
    public void onFinish(RequestError error, NetworkResult result) {
        // A new converter is built for each result; it holds only the delegate, so nothing carries
        // over between calls.
        new ResponseAdapter(delegate).onFinish(error, result);
    }
}
