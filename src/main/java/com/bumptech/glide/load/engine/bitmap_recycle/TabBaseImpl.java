package com.bumptech.glide.load.engine.bitmap_recycle;

import com.tencent.tab.sdk.core.export.listener.ITabRefreshListener;
import com.tencent.tab.sdk.core.impl.TabComponent;
import com.tencent.tab.sdk.core.impl.TabDependInjector;
import com.tencent.tab.sdk.core.impl.TabSetting;

import java.util.Map;

/**
 * Base of the toggle and config implementations: holds the component that c() builds and starts,
 * clears and parameterises it.
 */
public abstract class TabBaseImpl {

    public final TabComponent a;

    public TabBaseImpl(TabSetting setting, TabDependInjector injector) {
        a = c(setting, injector);
    }

    public abstract TabComponent c(TabSetting setting, TabDependInjector injector);

    /**
     * Marks the component started, so a data manager built by a later switch starts too.
     */
    public void start(ITabRefreshListener listener) {
        a.started.set(true);
        a.getDataManager().startUse(listener);
    }

    public void clearCache() {
        a.getDataManager().dataStorage.clearStorage();
    }

    /**
     * The three maps below go into the next request; a map the setting does not have is left so.
     */
    public void setProfiles(String key, String value) {
        put(a.setting.profiles, key, value);
    }

    public void setModelParam(String key, String value) {
        put(a.setting.modelParams, key, value);
    }

    public void setExtraParam(String key, String value) {
        put(a.setting.extraParams, key, value);
    }

    private static void put(Map<String, String> map, String key, String value) {
        if (map != null && key != null && value != null) {
            map.put(key, value);
        }
    }
}
