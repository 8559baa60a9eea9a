// Stand-in for the DT reporting SDK's Flutter bridge registry (obfuscated c6): the handlers of each
// module, the latest attached on top; a task goes to the top handler of its module.
package c6;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class PluginRegistry {
    public final Map<String, Stack<DaemonHandler>> handlers = new HashMap<>();

    public static class Holder {
        public static final PluginRegistry instance = new PluginRegistry();
    }

    public boolean isInvalidModule(String module) {
        return module == null || module.isEmpty();
    }

    /** The top handler's answer; null when the module has none. */
    public SessionResult handleTask(AppInfo appInfo) {
        Stack<DaemonHandler> stack = handlers.get(appInfo.module);
        return stack == null || stack.isEmpty() ? null : stack.peek().handleTask(appInfo);
    }
}
