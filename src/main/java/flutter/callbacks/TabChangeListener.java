/*
 * Connects tab switches to FlutterCallbackApi objects found under the "flutter_api" key. Each tab
 * being left whose content yields such an object gets dispatch(0). For an entered tab, the
 * ResourceJob that TagStore holds for its key supplies the object, whose TabResult refreshes the
 * job's params and extras before dispatch(4). The sole instance registers itself with
 * TabSwitcher.Holder.INSTANCE in its private constructor, so first touching InstanceHolder starts
 * the listening.
 */
package flutter.callbacks;

import java.util.HashMap;
import java.util.Set;

import app.util2.Assertions;
import tagging.ResourceJob;
import tagging.TagStore;
import view.Logger2;

import tabs.TabNode;
import tabs.TabResult;
import tabs.TabSwitcher;

public class TabChangeListener implements TabSwitcher.Listener {


    public static final int DEFAULT_MODE = 0;

    @Override
    public void onTabUpdated(TabNode node, int oldIndex) {

    }

    @Override
    public void onTabsLeft(TabNode node, Set<TabNode> oldIndex, int index) {
        for (TabNode tab : oldIndex) {
            Object engine = Logger2.getViewTagValue(tab.getContent(), "flutter_api");
            if (engine instanceof FlutterCallbackApi engine1) {
                engine1.dispatch(0);
            }
        }
    }

    @Override
    public void onTabEntered(TabNode incoming, Set<TabNode> outgoing, boolean isActiveChange) {
        ResourceJob request = TagStore.get(incoming.getKey());
        if (request != null) {
            Object engine = Assertions.getExtra(request, "flutter_api");
            if (engine instanceof FlutterCallbackApi apiInstance) {
                TabResult res = apiInstance.getResult();
                if (res != null) {
                    // params is replaced outright, but extras are merged, so keys already on the
                    // job survive unless the result overrides them.
                    request.params = res.data;
                    if (res.extras != null) {
                        if (request.extras == null) {
                            request.extras = new HashMap<>(1);
                        }
                        request.extras.putAll(res.extras);
                    }
                }
                // Runs even when getResult returned null.
                apiInstance.dispatch(4);
            }
        }
    }
    private TabChangeListener() {
        TabSwitcher.Holder.INSTANCE.listeners.register(this);
    }
    public static class InstanceHolder {
        public static final TabChangeListener INSTANCE = new TabChangeListener();
    }

}
