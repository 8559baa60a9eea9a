/*
 * Keeps one TabComponent built by the subclass's createComponent and routes calls to it: start and
 * clearCache reach its data manager, and the three setters write into the setting's request maps
 * through put. createComponent is called from inside this constructor, so any fields the subclass
 * declares are not yet assigned when it runs.
 */
package com.bumptech.glide.load.engine.bitmap_recycle;

import com.tencent.tab.sdk.core.export.listener.ITabRefreshListener;
import com.tencent.tab.sdk.core.impl.TabComponent;
import com.tencent.tab.sdk.core.impl.TabDependInjector;
import com.tencent.tab.sdk.core.impl.TabSetting;

import java.util.Map;

/**
 * Base of the toggle and config implementations: holds the component that createComponent() builds and starts,
 * clears and parameterises it.
 */
public abstract class TabBaseImpl {

    public final TabComponent component;

    public TabBaseImpl(TabSetting setting, TabDependInjector injector) {
        // component is final and assigned only here, so a subclass cannot replace it later.
        component = createComponent(setting, injector);
    }

    public abstract TabComponent createComponent(TabSetting setting, TabDependInjector injector);

    /**
     * Marks the component started, so a data manager built by a later switch starts too.
     */
    public void start(ITabRefreshListener listener) {
        component.started.set(true);
        component.getDataManager().startUse(listener);
    }

    public void clearCache() {
        component.getDataManager().dataStorage.clearStorage();
    }

    /**
     * The three maps below go into the next request; a map the setting does not have is left so.
     */
    public void setProfiles(String key, String value) {
        put(component.setting.profiles, key, value);
    }

    public void setModelParam(String key, String value) {
        put(component.setting.modelParams, key, value);
    }

    public void setExtraParam(String key, String value) {
        put(component.setting.extraParams, key, value);
    }

    private static void put(Map<String, String> map, String key, String value) {
        // A null map, key or value makes the call a no-op instead of throwing; an existing key is
        // overwritten with the new value.
        if (map != null && key != null && value != null) {
            map.put(key, value);
        }
    }
}
