// Stand-in for the DT reporting SDK's page switcher (tabs.TabSwitcher): the current page and the page
// listeners registered with it. The SDK's page detection, which tells them of pages entered and left, is not
// in the tree, so the stand-in tells them of nothing.
package tabs;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class TabSwitcher {
    public TabNode handler;
    public final Listeners listeners = new Listeners();

    public static class Holder {
        public static final TabSwitcher INSTANCE = new TabSwitcher();
    }

    public interface Listener {
        void onTabUpdated(TabNode node, int oldIndex);

        void onTabsLeft(TabNode node, Set<TabNode> left, int index);

        void onTabEntered(TabNode incoming, Set<TabNode> outgoing, boolean isActiveChange);
    }

    public static class Listeners {
        public final List<Listener> list = new CopyOnWriteArrayList<>();

        public void register(Listener listener) {
            list.add(listener);
        }

        public void unregister(Listener listener) {
            list.remove(listener);
        }
    }
}
