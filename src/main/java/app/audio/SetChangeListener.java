/*
 * Pauses and resumes an AudioDataManager's counting as tabs change: for each left tab the manager
 * accepts it calls setPaused(true), and for each entered tab it calls setPaused(false).
 */
package app.audio;

import java.util.Set;

import tabs.TabNode;
import tabs.TabSwitcher;

public class SetChangeListener implements TabSwitcher.Listener {
    public final AudioDataManager manager;

    public SetChangeListener(AudioDataManager manager) {
        this.manager = manager;
    }

    @Override
    public void onTabUpdated(TabNode handler, int state) {
        // 空实现
    }

    @Override
    public void onTabsLeft(TabNode prev, Set<TabNode> handlers, int reason) {
        // Each handler is checked on its own, so several accepted tabs mean one setPaused call per
        // tab.
        for (TabNode handler : handlers) {
            AudioDataManager manager = this.manager;
            if (manager.accepts(handler)) {
                manager.setPaused(true);
            }
        }
    }

    @Override
    public void onTabEntered(TabNode current, Set<TabNode> handlers, boolean forced) {
        // An empty set does nothing here.
        for (TabNode handler : handlers) {
            AudioDataManager manager = this.manager;
            if (manager.accepts(handler)) {
                manager.setPaused(false);
            }
        }
    }
}
