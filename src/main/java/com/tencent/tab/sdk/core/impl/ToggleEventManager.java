/*
 * Handles toggle listener registration and toggle notifications through two notifiers chosen by
 * event type. Info holds a ToggleInfoType with listeners per toggle key, and Common holds a
 * ToggleEventListenerRegistry with listeners for every toggle event. The add and remove methods
 * find the matching notifier and return quietly if it is absent or of another type. Events become
 * tasks that keep the notifier and run on the injected ITabThread, where each listener is called.
 */
package com.tencent.tab.sdk.core.impl;

import com.tencent.tab.sdk.core.export.api.ITabToggleListen;
import com.tencent.tab.sdk.core.export.injector.network.TabNetworkError;
import com.tencent.tab.sdk.core.export.injector.thread.ITabThread;
import com.tencent.tab.sdk.core.export.listener.ITabToggleEventListener;
import com.tencent.tab.sdk.core.export.listener.ITabToggleInfoListener;

import java.util.EnumMap;

/**
 * 开关事件管理器
 */
@SuppressWarnings("WeakerAccess")

public final class ToggleEventManager
        extends ComponentEventManager<TabToggleComponentSetting, TabDependInjector, TabToggleEventType>
        implements ITabToggleListen {

    public ToggleEventManager(TabToggleComponentSetting componentSetting, TabDependInjector dependInjector) {
        super(componentSetting, dependInjector);
    }

    @Override
    public Class<TabToggleEventType> getEventClass() {
        return TabToggleEventType.class;
    }

    @Override
    public String getManagerName() {
        return "TabToggleEventManager";
    }

    /**
     * The methods below depend on Info mapping to a ToggleInfoType and Common to a
     * ToggleEventListenerRegistry; with anything else they do nothing.
     */
    @Override
    public void initNotifiers(EnumMap<TabToggleEventType, Listenable> notifierMap) {
        notifierMap.put(TabToggleEventType.Info, new ToggleInfoType());
        notifierMap.put(TabToggleEventType.Common, new ToggleEventListenerRegistry());
    }

    @Override
    public void addToggleEventListener(ITabToggleEventListener listener) {
        Listenable notifier = getNotifier(TabToggleEventType.Common);
        // instanceof is also false for a null entry, so a missing Common notifier makes this a
        // no-op rather than a NullPointerException.
        if(!(notifier instanceof ToggleEventListenerRegistry)) return;

        ToggleEventListenerRegistry holder = (ToggleEventListenerRegistry) notifier;
        holder.addListener(listener);
    }

    @Override
    public void removeToggleEventListener(ITabToggleEventListener listener) {
        Listenable notifier = getNotifier(TabToggleEventType.Common);
        if(!(notifier instanceof ToggleEventListenerRegistry)) return;

        ToggleEventListenerRegistry holder = (ToggleEventListenerRegistry) notifier;
        holder.removeListener(listener);
    }

    @Override
    public void addToggleInfoListener(String toggleKey, ITabToggleInfoListener listener) {
        Listenable notifier = getNotifier(TabToggleEventType.Info);
        if(!(notifier instanceof ToggleInfoType)) return;

        ToggleInfoType manger = (ToggleInfoType) notifier;
        // Registration goes through the keyed notifier, which keeps a separate listener set for
        // each toggle key.
        manger.register(toggleKey, listener);
    }

    @Override
    public void removeToggleInfoListener(String toggleKey, ITabToggleInfoListener listener) {
        // Reads the map field directly instead of calling getNotifier; the same instanceof guard
        // still covers a missing entry.
        Listenable notifier = notifierMap.get(TabToggleEventType.Info);
        if(!(notifier instanceof ToggleInfoType)) return;

        ToggleInfoType manger = (ToggleInfoType) notifier;
        // A null listener, or a key that never had a listener, ends here without error or side
        // effect.
        if(listener != null) {
            EventNotifier eventNotifier = manger.getNotifier(toggleKey);
            if(eventNotifier != null) {
                eventNotifier.removeListener(listener);
            }
        }
    }

    public void notifyRequestError(TabNetworkError error) {
        Listenable notifier = getNotifier(TabToggleEventType.Common);
        if(!(notifier instanceof ToggleEventListenerRegistry)) return;

        ToggleEventListenerRegistry holder = (ToggleEventListenerRegistry) notifier;
        // 如果没有注册监听器，不需要触发回调
        if(holder.isEmpty()) return;


        // Built only once a listener exists; the task keeps the registry itself, whose listeners
        // are walked when it runs.
        ToggleRequestFinishedTask task = new ToggleRequestFinishedTask(holder, error);
        // The local copy keeps the null check and the call on one value; with no thread the error
        // reaches no listener.
        ITabThread thread = this.thread;
        if(thread != null) {
            thread.execNotifyTask(task);
        }
    }

    /**
     * Sends a toggle request result, the error included, to every listener in the Common registry.
     */
    public static class ToggleRequestFinishedTask
            extends ComponentEventManager.EventNotifierWrapper {
        public final TabNetworkError error;

        public ToggleRequestFinishedTask(ToggleEventListenerRegistry holder, TabNetworkError error) {
            super(holder);
            this.error = error;
        }

        /**
         * Each listener is cast to ITabToggleEventListener, so another type in the registry throws
         * ClassCastException.
         */
        @Override
        public void invoke(Object listener) {
            ((ITabToggleEventListener) listener).onToggleRequestFinished(error);
        }

        @Override
        public void run() {
            ToggleEventListenerRegistry holder = (ToggleEventListenerRegistry) getReference();
            // When getReference yields null the task ends without calling any listener.
            if(holder == null) return;
            holder.forEachListener(this);
        }
    }

    /**
     * Notifies only the listeners of toggleKey. TabToggleDataStorage.notifyToggleInfoChanged queues
     * it after a toggle is stored, removed or reloaded.
     */
    public static class ToggleInfoChangedTask
            extends ComponentEventManager.EventNotifierWrapper {
        public final String toggleKey;

        public ToggleInfoChangedTask(ToggleInfoType infoType, String toggleKey) {
            super(infoType);

            this.toggleKey = toggleKey;
        }

        @Override
        public void invoke(Object listener) {
            ((ITabToggleInfoListener) listener).onToggleInfoChanged(toggleKey);
        }

        @Override
        public void run() {
            ToggleInfoType infoType = (ToggleInfoType) getReference();
            if(infoType == null) return;
            // The per-key notifier is found at run time; with no listener ever registered for
            // toggleKey, nothing is called.
            EventNotifier notifier = infoType.getNotifier(toggleKey);
            if(notifier != null) notifier.forEachListener(this);
        }
    }

    /**
     * Reports a toggle lookup, with its key and result, to every Common listener rather than to
     * the per-key ones.
     */
    public static class ToggleInfoInvokedTask
            extends ComponentEventManager.EventNotifierWrapper {

        public final String toggleKey;
        public final TabToggleInfo toggleInfo;

        public ToggleInfoInvokedTask(ToggleEventListenerRegistry holder, String toggleKey, TabToggleInfo toggleInfo) {
            super(holder);
            this.toggleKey = toggleKey;
            this.toggleInfo = toggleInfo;
        }

        @Override
        public void invoke(Object listener) {
            ((ITabToggleEventListener) listener).onGetToggleInfoInvoked(toggleKey, toggleInfo);

        }

        @Override
        public void run() {
            ToggleEventListenerRegistry holder = (ToggleEventListenerRegistry) getReference();
            if(holder == null) return;
            holder.forEachListener(this);
        }
    }

}
