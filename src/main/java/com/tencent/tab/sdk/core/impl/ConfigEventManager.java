/*
 * Routes config listener registration and config notifications through two notifiers chosen by
 * event type. Info holds a ConfigInfoManager with listeners per config key, and Common holds a
 * ConfigEventListenerHolder with listeners for every config event. The add and remove methods look
 * up the matching notifier and return quietly if it is missing or of another type. Notifications
 * are wrapped in tasks that keep the notifier and run on the injected ITabThread, where each
 * listener is called.
 */
package com.tencent.tab.sdk.core.impl;

import com.tencent.tab.sdk.core.export.api.ITabConfigListen;
import com.tencent.tab.sdk.core.export.injector.network.TabNetworkError;
import com.tencent.tab.sdk.core.export.injector.thread.ITabThread;
import com.tencent.tab.sdk.core.export.listener.ITabConfigEventListener;
import com.tencent.tab.sdk.core.export.listener.ITabConfigInfoListener;

import java.util.EnumMap;

/**
 * 配置事件管理器
 */
public final class ConfigEventManager
        extends ComponentEventManager<TabConfigContext, TabDependInjector, TabConfigEventType>
        implements ITabConfigListen {

    public ConfigEventManager(TabConfigContext componentSetting, TabDependInjector dependInjector) {
        super(componentSetting, dependInjector);
    }

    @Override
    public Class<TabConfigEventType> getEventClass() {
        return TabConfigEventType.class;
    }

    @Override
    public String getManagerName() {
        return "TabConfigEventManager";
    }

    /**
     * The methods below rely on Info mapping to a ConfigInfoManager and Common to a
     * ConfigEventListenerHolder; otherwise they do nothing.
     */
    @Override
    public void initNotifiers(EnumMap<TabConfigEventType, Listenable> notifierMap) {
        notifierMap.put(TabConfigEventType.Info, new ConfigInfoManager());
        notifierMap.put(TabConfigEventType.Common, new ConfigEventListenerHolder());
    }

    @Override
    public void addConfigEventListener(ITabConfigEventListener listener) {
        Listenable notifier = getNotifier(TabConfigEventType.Common);
        // A null entry also fails instanceof, so a missing Common notifier makes this a no-op
        // rather than a NullPointerException.
        if(!(notifier instanceof ConfigEventListenerHolder)) return;

        ConfigEventListenerHolder holder = (ConfigEventListenerHolder) notifier;
        holder.addListener(listener);
    }

    @Override
    public void removeConfigEventListener(ITabConfigEventListener listener) {
        Listenable notifier = getNotifier(TabConfigEventType.Common);
        if(!(notifier instanceof ConfigEventListenerHolder)) return;

        ConfigEventListenerHolder holder = (ConfigEventListenerHolder) notifier;
        holder.removeListener(listener);
    }

    @Override
    public void addConfigInfoListener(String configKey, ITabConfigInfoListener listener) {
        Listenable notifier = getNotifier(TabConfigEventType.Info);
        if(!(notifier instanceof ConfigInfoManager)) return;

        ConfigInfoManager manager = (ConfigInfoManager) notifier;
        // ConfigInfoManager.isValidKey treats a null or empty configKey as invalid.
        manager.register(configKey, listener);
    }

    @Override
    public void removeConfigInfoListener(String configKey, ITabConfigInfoListener listener) {
        // Reads the map field directly instead of calling getNotifier; the instanceof guard still
        // covers a missing entry.
        Listenable notifier = notifierMap.get(TabConfigEventType.Info);
        if(!(notifier instanceof ConfigInfoManager)) return;

        ConfigInfoManager manager = (ConfigInfoManager) notifier;
        // A null listener or a key with no notifier ends here without error; only a notifier
        // already created for configKey is touched.
        if(listener != null) {
            EventNotifier eventNotifier = manager.getNotifier(configKey);
            if(eventNotifier != null) {
                eventNotifier.removeListener(listener);
            }
        }
    }

    public void notifyRequestError(TabNetworkError error) {
        Listenable notifier = getNotifier(TabConfigEventType.Common);
        if(!(notifier instanceof ConfigEventListenerHolder)) return;

        ConfigEventListenerHolder holder = (ConfigEventListenerHolder) notifier;
        // 如果没有注册监听器，不需要触发回调
        if(holder.isEmpty()) return;


        // Built only when at least one listener exists; the task keeps the holder itself, and its
        // listeners are walked when the task runs.
        ConfigRequestFinishedTask task = new ConfigRequestFinishedTask(holder, error);
        // The local copy keeps the null check and the call on one value; with no thread the error
        // reaches no listener.
        ITabThread thread = this.thread;
        if(thread != null) {
            thread.execNotifyTask(task);
        }
    }





    public static class ConfigRequestFinishedTask extends ComponentEventManager.EventNotifierWrapper {

        public final TabNetworkError error;

        public ConfigRequestFinishedTask(ConfigEventListenerHolder holder, TabNetworkError error) {
            super(holder);
            this.error = error;
        }

        /**
         * Each listener is cast to ITabConfigEventListener, so any other type in the holder throws
         * ClassCastException.
         */
        @Override
        public void invoke(Object listener) {
            ((ITabConfigEventListener) listener).onConfigRequestFinished(error);
        }

        @Override
        public void run() {
            ConfigEventListenerHolder holder = (ConfigEventListenerHolder) getReference();
            // When getReference yields null the task ends without calling any listener.
            if(holder == null) return;

            holder.forEachListener(this);
        }
    }


    /**
     * Reports a config lookup, with its key and result, to the Common listeners rather than the
     * per-key ones.
     */
    public static class GetConfigInfoTask extends ComponentEventManager.EventNotifierWrapper {

        public final String configKey;
        public final TabConfigInfo configInfo;

        public GetConfigInfoTask(ConfigEventListenerHolder holder, String configKey, TabConfigInfo configInfo) {
            super(holder);
            this.configKey = configKey;
            this.configInfo = configInfo;
        }

        @Override
        public void invoke(Object listener) {
            ((ITabConfigEventListener) listener).onGetConfigInfoInvoked(configKey, configInfo);
        }

        @Override
        public void run() {
            ConfigEventListenerHolder holder = (ConfigEventListenerHolder) getReference();
            if(holder == null) return;

            holder.forEachListener(this);
        }
    }


    public static class ConfigInfoChangedTask extends ComponentEventManager.EventNotifierWrapper {

        public final String configKey;

        public ConfigInfoChangedTask(ConfigInfoManager infoManager, String configKey) {
            super(infoManager);
            this.configKey = configKey;
        }

        @Override
        public void invoke(Object listener) {
            ((ITabConfigInfoListener) listener).onConfigInfoChanged(configKey);
        }

        @Override
        public void run() {
            ConfigInfoManager infoManager = (ConfigInfoManager) getReference();
            if(infoManager == null) return;
            // The per-key notifier is looked up at run time; if none exists for configKey, nothing
            // is called.
            EventNotifier notifier = infoManager.getNotifier(configKey);
            if(notifier != null) notifier.forEachListener(this);
        }
    }


}
