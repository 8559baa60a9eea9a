package callback;

import android.os.Bundle;

import com.tencent.qqlive.modules.vb.loginservice.LoginDaemonClient;

/**
 * The daemon-call callback for calls whose result nobody waits for: it only logs the result.
 */
public final class DaemonHandler implements LoginDaemonClient.BundleCallback {
    /**
     * It holds no state, so one shared instance serves every call.
     */
    public static final DaemonHandler INSTANCE = new DaemonHandler();

    @Override
    public void onResult(Bundle bundle) {
        // A null bundle is logged as "result:null".
        com.tencent.qqlive.modules.vb.loginservice.QQAccountInfoFactory.logDebug("LoginDaemonClient", "result:" + bundle);
    }
}
