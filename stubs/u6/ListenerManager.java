package u6;

import java.util.HashMap;
import java.util.Map;

import callback.ReshubListener;
import j8.ActionUtils;

/**
 * Stands in for the QQ Connect SDK's listener table: the listener waiting for the QQ app's answer,
 * per action ("shareToQQ", "shareToQzone", ...). A listener is handed out once.
 */
public class ListenerManager {
    private static final ListenerManager instance = new ListenerManager();

    private final Map<String, ReshubListener> listeners = new HashMap<>();

    public static ListenerManager getInstance() {
        return instance;
    }

    public synchronized ReshubListener getListener(String action) {
        return listeners.remove(action);
    }

    public synchronized void addListener(int requestCode, ReshubListener listener) {
        String action = ActionUtils.getAction(requestCode);
        if (action != null) {
            listeners.put(action, listener);
        }
    }

    /** Sets the listener for the action and gives back the one it replaces (null if none). */
    public synchronized ReshubListener removeListener(String action, ReshubListener listener) {
        return listeners.put(action, listener);
    }
}
