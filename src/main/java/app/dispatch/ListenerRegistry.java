/*
 * Process-wide list of request/response callbacks, filled once at class load with the default
 * listener as its only initial entry.
 */
package app.dispatch;

import java.util.ArrayList;
import java.util.List;

public final class ListenerRegistry {
    public static final List<RuleCallback> listeners;
    public static final DefaultRuleListener defaultListener;

    static {
        listeners = new ArrayList<>();
        defaultListener = new DefaultRuleListener();
        listeners.add(defaultListener);
    }
}
