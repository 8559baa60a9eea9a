// Stand-in for the flutter_tabservice pub plug-in's host (com.tencent.flutter_tabservice): a working
// replacement that answers Dart's TAB calls from the app's TAB SDK (tab.TabSdkHolder). "Key" calls are
// about toggles, "Value" calls about config values; write/contains/delete keep a copy in the KV store
// ("tab_service_toggle", "tab_service_config"), which query/read fall back to for keys the SDK lacks.
package com.tencent.flutter_tabservice;

import com.tencent.qqlive.modules.vb.kv.service.IVBKVService;
import com.tencent.qqlive.modules.vb.kv.service.VBKVServiceFactory;
import com.tencent.tab.sdk.core.export.api.ITabConfig;
import com.tencent.tab.sdk.core.export.api.ITabToggle;
import com.tencent.tab.sdk.core.export.config.TabEnvironment;
import com.tencent.tab.sdk.core.impl.TabSDK;
import com.tencent.tab.sdk.core.impl.TabToggleInfo;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import tab.TabSdkHolder;

public final class TabServiceHost implements TabServicePigeonApi.TabServiceApi {

    private static final TabServiceHost INSTANCE = new TabServiceHost();

    public static TabServiceHost getInstance() {
        return INSTANCE;
    }

    private static TabSDK sdk() {
        TabSDK sdk = TabSdkHolder.tabSdk;
        if (sdk == null) {
            throw new IllegalStateException("TAB SDK not created");
        }
        return sdk;
    }

    private static ITabToggle toggle() {
        return sdk().getTabToggle();
    }

    private static ITabConfig config() {
        return sdk().getTabConfig();
    }

    private static IVBKVService toggles() {
        return VBKVServiceFactory.create("tab_service_toggle");
    }

    private static IVBKVService configs() {
        return VBKVServiceFactory.create("tab_service_config");
    }

    @Override
    public Boolean applyConfig(TabServicePigeonApi.TabConfig config) {
        TabSDK sdk = sdk();
        if (config.environment != null) {
            sdk.switchEnvironment(TabEnvironment.valueOf(config.environment));
        }
        if (config.guid != null) {
            sdk.switchGuid(config.guid);
        }
        return true;
    }

    /** Reports the toggle's exposure; false when the SDK has no such toggle. */
    @Override
    public Boolean dispatchKey(String key) {
        TabToggleInfo info = toggle().getToggleInfoByKey(key, false);
        return info != null && toggle().reportExpose(info);
    }

    @Override
    public Boolean queryKey(String key) {
        if (toggle().getToggleInfoByKey(key) == null) {
            return toggles().getBool(key, false);
        }
        return toggle().isOnByKey(key);
    }

    @Override
    public Boolean containsKey(String key) {
        return toggles().containsKey(key);
    }

    @Override
    public Boolean hasValue(String key) {
        return configs().containsKey(key);
    }

    @Override
    public Boolean deleteKey(String key) {
        boolean had = toggles().containsKey(key);
        toggles().remove(key);
        return had;
    }

    @Override
    public Boolean deleteValue(String key) {
        boolean had = configs().containsKey(key);
        configs().remove(key);
        return had;
    }

    @Override
    public String readValue(String key) {
        if (config().getConfigInfoByKey(key) == null) {
            return configs().getString(key, "");
        }
        return config().getStringByKey(key);
    }

    /** The config value as a JSON array. */
    @Override
    public List<Object> readValues(String key) {
        JSONArray array = config().getJSONArrayByKey(key);
        List<Object> values = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            values.add(array.opt(i));
        }
        return values;
    }

    /** Keeps the toggle's state as the SDK has it now. */
    @Override
    public Boolean writeKey(String key) {
        boolean on = toggle().isOnByKey(key);
        toggles().put(key, on);
        return on;
    }

    /** Keeps the config value as the SDK has it now. */
    @Override
    public String writeValue(String key) {
        String value = config().getStringByKey(key);
        configs().put(key, value);
        return value;
    }
}
