package util;

import com.tencent.tddiag.core.TDosDiagnoseCore;

/**
 * App-wide helpers around the device's qimei.
 */
public class AppUtils {

    /**
     * Called once the device's qimei is known (from the KV cache or the async fetch): it is the
     * diagnosis SDK's guid, which starts the remote log-config pull.
     */
    public static void setQimei(String qimei) {
        TDosDiagnoseCore.INSTANCE.setGuid(qimei);
    }
}
