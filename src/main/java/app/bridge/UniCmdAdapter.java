package app.bridge;

import com.tencent.qqlive.modules.vb.pb.impl.SessionCallback;
import com.tencent.qqlive.modules.vb.unicmd.export.UniCmdRequestExtra;

/**
 * Keeps the session callback for the UniCmd request extra contract.
 */
public final class UniCmdAdapter implements UniCmdRequestExtra{
    public final SessionCallback delegate;
    public UniCmdAdapter(SessionCallback callback) {
        delegate = callback;
    }
}
