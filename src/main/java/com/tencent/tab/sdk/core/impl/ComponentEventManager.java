/*
 * Base for per-component event managers that keep one notifier per constant of an enum event type.
 * The constructor takes the logger and thread from the injector, asks the subclass for the enum
 * class, and then lets the subclass fill the EnumMap. After that, getNotifier looks notifiers up
 * by type.
 */
package com.tencent.tab.sdk.core.impl;

import com.tencent.tab.sdk.core.export.injector.log.ITabLog;
import com.tencent.tab.sdk.core.export.injector.thread.ITabThread;

import java.util.EnumMap;

public abstract class ComponentEventManager<Setting extends TabSetting,
        DependInjector extends TabDependInjector,
        EventType extends Enum<EventType>> {

    public Setting setting;

    public final ITabLog logger;

    public final ITabThread thread;

    public final EnumMap<EventType, Listenable> notifierMap;

    public ComponentEventManager(Setting setting, DependInjector injector) {
        this.setting = setting;
        this.logger = injector.getLogImpl();
        this.thread = injector.getThreadImpl();
        // getEventClass and initNotifiers run inside this superclass constructor, so subclass
        // field initializers have not run yet when they are called.
        Class<EventType> eventTypeClass = getEventClass();
        notifierMap = new EnumMap<>(eventTypeClass);
        initNotifiers(notifierMap);
    }

    /**
     * Returns null for a null type or for a type that initNotifiers did not add.
     */
    public Listenable getNotifier(EventType eventType) {
        return notifierMap.get(eventType);
    }

    public abstract Class<EventType> getEventClass();

    public abstract String getManagerName();

    public abstract void initNotifiers(EnumMap<EventType, Listenable> notifierMap);


    public abstract static class EventNotifierWrapper
            <EventNotifier extends Listenable<EventListener>, EventListener>
            extends WeakRefRunnable<EventNotifier> implements ListenerCallback<EventListener> {

        public EventNotifierWrapper(EventNotifier reference) {
            super(reference);
        }
    }
}
