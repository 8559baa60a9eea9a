package com.tencent.storyverse.qimei;

import android.text.TextUtils;

import com.tencent.beacon.event.open.BeaconReport;
import com.tencent.qimei.sdk.Qimei;
import com.tencent.storyverse.utils.AsyncExecutor;

import kvstore.KvStore;
import startup.QimeiCallbacks;
import util.AppUtils;

/**
 * The device's qimei36: kept in the "component_kv" store once fetched from Beacon, so later starts
 * have it at once.
 */
public final class SVQimeiService {

    public static final String KEY_QIMEI36 = "qimei36";
    public static final String BEACON_APP_KEY = "YOUR_BEACON_APP_KEY";

    public static String getQimeiFromKv() {
        return KvStore.getString(KEY_QIMEI36);
    }

    /**
     * Fetches on a worker; a non-empty id is stored before the callback gets it.
     */
    public static void getQimeiAsync(final QimeiCallbacks callback) {
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Qimei qimei = BeaconReport.getInstance().getQimei(BEACON_APP_KEY);
                // The SDK may give no Qimei object; that is handled like an empty id.
                String qimei36 = qimei == null ? null : qimei.getQimei36();
                // An empty id is dropped: nothing is stored and the callback is never called, so
                // callers must not wait on it.
                if (TextUtils.isEmpty(qimei36)) {
                    return;
                }
                // Stored first, so the id is already in the store when the callback runs.
                KvStore.componentKv.putString(KEY_QIMEI36, qimei36, false);
                // Runs on the worker thread, not the caller's.
                callback.onQimei(qimei36);
            }
        });
    }

    /**
     * The id set at start, else the stored one, else "".
     */
    public static String getQimei() {
        String qimei = AppUtils.qimei;
        if (TextUtils.isEmpty(qimei)) {
            qimei = getQimeiFromKv();
        }
        // Never returns null.
        return qimei == null ? "" : qimei;
    }
}
