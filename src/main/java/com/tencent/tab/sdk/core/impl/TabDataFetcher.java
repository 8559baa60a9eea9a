/*
 * Subclasses supply the parsing steps and a log tag. This base gives them the scene tags, prefixed
 * logging and a guarded way into the injected network. Setting, log and network are captured once
 * in the constructor: a null log silences log(), and a null network makes every sendBytesRequest
 * return -1 without sending. The static default maps are shared by every fetcher and are not
 * written here.
 */
package com.tencent.tab.sdk.core.impl;

import android.text.TextUtils;

import com.tencent.tab.sdk.core.export.injector.log.ITabLog;
import com.tencent.tab.sdk.core.export.injector.network.ITabNetwork;
import com.tencent.tab.sdk.core.export.injector.network.listener.ITabNetworkBytesListener;
import com.tencent.tab.sdk.core.export.injector.network.request.TabNetworkBytesRequest;
import state.BridgeMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Shared base for the data fetchers. It holds the setting, log and network taken from the injector,
 * plus a fresh BridgeMessage use state.
 */
public abstract class TabDataFetcher<Setting extends TabSetting, DependInjector extends TabDependInjector,
        ComponentContext extends DataComponent<Setting, DependInjector, EventType,EventManager,DataType,DataKey, Data>,
        EventType extends Enum<EventType>,
        EventManager extends ComponentEventManager<Setting, DependInjector, EventType>,
        DataType extends Enum<DataType>, DataKey, Data, ControlInfo

        > {
    public final Setting setting;
    public final ITabLog log;
    public final ITabNetwork network;

    public final BridgeMessage useState;

    /**
     * Shared across all instances and returned directly by getTags, so callers must not modify it.
     */
    public static final List<String> emptyTags = new ArrayList<>();
    /**
     * Static, so any change to one of these maps would be seen by every fetcher.
     */
    public static final Map<String, String> defaultProfiles = new HashMap<>();
    public static final Map<String, String> defaultModelParams = new HashMap<>();
    public static final Map<String, String> defaultExtraParams = new HashMap<>();

    public List<String> getTags() {
        // The only tag is sceneId. When it is empty, the shared empty list is returned.
        String sceneId = this.setting.sceneId;
        if (TextUtils.isEmpty(sceneId)) {
            return emptyTags;
        }
        // A new list on each call, so unlike the empty case the caller owns it.
        ArrayList<String> tagsRet = new ArrayList<>();
        tagsRet.add(sceneId);
        return tagsRet;
    }

    public void log(String logMessage) {
        // Read into a local once; the field is final, so the null check holds for the call that
        // follows.
        final ITabLog log = this.log;
        if (log == null) {
            return;
        }

        // Every line is prefixed through ConfigUtils.formatLog with the environment, appKey, sceneId
        // and guid from the setting.
        log.i(getLogTag(), ConfigUtils.formatLog(this.setting.environment, this.setting.appKey,
                this.setting.sceneId, this.setting.guid, logMessage));
    }

    public TabDataFetcher(Setting setting, DependInjector component,  ComponentContext componentContext) {
        this.setting = setting;
        // Either may be null; log() and sendBytesRequest check before using them.
        this.log = component.getLogImpl();
        this.network = component.getNetworkImpl();
        // A null componentContext fails construction immediately, even though the context is not
        // stored.
        Objects.requireNonNull(componentContext);
        // Each fetcher gets its own BridgeMessage.
        useState = new BridgeMessage();
    }

    public abstract boolean isValidData(Object data);

    public abstract ConcurrentHashMap<DataKey, Data> parseDataMap(Object dataObj);

    public abstract long parseDataVersion(Object dataVersionObj);

    public abstract ControlInfo parseControlInfo(Object controlInfoObj);

    public abstract String getLogTag();

    public long sendBytesRequest(TabNetworkBytesRequest bytesRequest, final ITabNetworkBytesListener bytesListener){
        // -1 signals that no request was sent, because the network or the request is missing.
        // Otherwise the network's own return value is passed back.
        if (this.network == null || bytesRequest == null) {
            // This message itself goes through log(), so it is silent when there is no log.
            log("sendBytesRequestWithBytesResponse-----return by bytesRequest null");
            return -1L;
        } else {
            return this.network.sendBytesRequestWithBytesResponse(bytesRequest, bytesListener);
        }
    }


}
