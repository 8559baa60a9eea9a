/*
 * Static process-wide slots: a KeyValueStore, which is not set here, and a shared unsynchronized
 * map of StorageListeners keyed by string.
 */
package app.login.wrapper;

import com.tencent.qqlive.modules.vb.loginservice.KeyValueStore;
import com.tencent.qqlive.modules.vb.loginservice.StorageListener;

import java.util.HashMap;

public class LoginRegistry {

    public static KeyValueStore keyValueStore;

    public static final HashMap<String, StorageListener> pendingListeners = new HashMap<>();
}
