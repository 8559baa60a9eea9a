package app.login.wrapper;

import com.tencent.qqlive.modules.vb.loginservice.KeyValueStore;
import com.tencent.qqlive.modules.vb.loginservice.ListenerEntry;

import java.util.HashMap;

/**
 * Static shared holders with no synchronization. Callers must arrange their own thread
 * confinement.
 */
public class LoginRegistry {

    public static KeyValueStore sharedLogoutListener;

    public static final HashMap<String, ListenerEntry> refreshListeners = new HashMap<>();
}
