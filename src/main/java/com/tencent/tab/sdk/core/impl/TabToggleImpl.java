/*
 * Implements the public toggle API by forwarding calls to a TabToggleComponent held in the
 * inherited component field. Queries and refresh go to that component's TabToggleDataManager, and
 * listener calls go to notifiers from its ToggleEventManager. reportExpose repeats the component's
 * gating and interval logic rather than calling the component's own reportExpose.
 */
package com.tencent.tab.sdk.core.impl;

import com.tencent.tab.sdk.core.export.api.ITabToggle;
import com.tencent.tab.sdk.core.export.injector.report.ITabReport;
import com.tencent.tab.sdk.core.export.injector.thread.ITabThread;
import com.tencent.tab.sdk.core.export.listener.ITabRefreshListener;
import com.tencent.tab.sdk.core.export.listener.ITabToggleEventListener;
import com.tencent.tab.sdk.core.export.listener.ITabToggleInfoListener;

/**
 * ITabToggle的默认实现类
 *
 */
public final class TabToggleImpl extends com.bumptech.glide.load.engine.bitmap_recycle.TabBaseImpl
        implements ITabToggle {

    /**
     * Every method here reaches the data through the inherited field component, which createComponent below fills with a
     * TabToggleComponent.
     */
    public TabToggleImpl(TabToggleComponentSetting settings, TabDependInjector injector) {
        // The settings type matches the cast that createComponent applies to its setting.
        super(settings, injector);
    }

    @Override
    public TabComponent createComponent(TabSetting setting, TabDependInjector injector) {
        // Every other method casts component to TabToggleComponent, and this factory's return type
        // is what makes those casts succeed.
        return new TabToggleComponent((TabToggleComponentSetting) setting, injector);
    }

    /**
     * 上报曝光的接口
     *
     * @param info 配置信息
     * @return 是否已经上报
     */
    @Override
    public boolean reportExpose(TabToggleInfo info) {
        // enableReport in the stored ToggleControlInfo decides whether anything is reported; when
        // it is false, the method returns false at once.
        DataManager dataManager = (TabToggleDataManager) ((TabToggleComponent) component).getDataManager();
        boolean enableReport =
                ((ToggleControlInfo) ((TabToggleDataStorage) dataManager.dataStorage).controlInfo).enableReport;
        boolean reported = false;
        if (enableReport) {
            ITabReport report = dataManager.report;
            ITabThread thread = dataManager.thread;
            TabSetting setting = (TabToggleComponentSetting) dataManager.setting;
            boolean immediate = dataManager.isUsing();
            // A negative report interval is raised to 0, so -30 becomes 0, while 120 passes
            // through unchanged.
            long interval = Math.max(
                    ((ToggleControlInfo) ((TabToggleDataStorage) dataManager.dataStorage).controlInfo).reportInterval,
                    0);
            String guid = setting.guid;
            // 未被跳过时，直接提交上报任务
            if (!ToggleReportUtil.shouldSkipReport(report, thread, info, immediate, interval, guid)) {
                // Returns true once the forced report task is handed to the thread; if
                // shouldSkipReport returns true, the result stays false.
                thread.execReportTask(new ToggleReportUtil.ForcedToggleInfoReportTask(report, setting.appKey, guid, info));
                reported = true;
            }
        }
        return reported;
    }

    @Override
    public boolean isOnByKey(String key) {
        // Pure delegation, so the result for a missing key is decided by TabToggleDataManager.
        return ((TabToggleDataManager) ((TabToggleComponent) component).getDataManager()).isOnByKey(key);
    }

    /**
     * 刷新SDK的接口
     *
     * @param listener 刷新成功监听
     */
    @Override
    public void refresh(ITabRefreshListener listener) {
        ((TabToggleDataManager) ((TabToggleComponent) component).getDataManager()).notifyRefresh(listener, 0L);
    }

    @Override
    public void addToggleEventListener(ITabToggleEventListener listener) {
        Listenable dispatcher = ((ToggleEventManager) ((TabToggleComponent) component).eventManager)
                .getNotifier(TabToggleEventType.Common);
        // Nothing happens when the Common notifier is not a ToggleEventListenerRegistry.
        if (dispatcher instanceof ToggleEventListenerRegistry) {
            ((ToggleEventListenerRegistry) dispatcher).addListener(listener);
        }
    }

    /**
     * Removes the listener only through a ToggleEventListenerRegistry, mirroring the add method.
     */
    @Override
    public void removeToggleEventListener(ITabToggleEventListener listener) {
        Listenable dispatcher = ((ToggleEventManager) ((TabToggleComponent) component).eventManager)
                .getNotifier(TabToggleEventType.Common);
        if (dispatcher instanceof ToggleEventListenerRegistry) {
            ((ToggleEventListenerRegistry) dispatcher).removeListener(listener);
        }
    }

    @Override
    public void addToggleInfoListener(String key, ITabToggleInfoListener listener) {
        Listenable dispatcher = ((ToggleEventManager) ((TabToggleComponent) component).eventManager)
                .getNotifier(TabToggleEventType.Info);
        // Registration happens only when the Info notifier is a ToggleInfoType, and the key and
        // listener are passed on as given.
        if (dispatcher instanceof ToggleInfoType) {
            ((ToggleInfoType) dispatcher).register(key, listener);
        }
    }

    @Override
    public void removeToggleInfoListener(String key, ITabToggleInfoListener listener) {
        Listenable dispatcher = ((ToggleEventManager) ((TabToggleComponent) component).eventManager)
                .getNotifier(TabToggleEventType.Info);
        if (dispatcher instanceof ToggleInfoType) {
            KeyedEventManager registry = (ToggleInfoType) dispatcher;
            // A null listener is ignored, and a key without a notifier has nothing to remove.
            if (listener != null) {
                EventNotifier notifier = registry.getNotifier(key);
                if (notifier != null) {
                    notifier.removeListener(listener);
                }
            }
        }
    }

    @Override
    public TabToggleInfo getToggleInfoByKey(String key, boolean isForExpose) {
        // isForExpose comes from the caller, while the overload below uses autoReport.
        return ((TabToggleDataManager) ((TabToggleComponent) component).getDataManager())
                .getToggleInfoByKey(key, isForExpose);
    }

    @Override
    public TabToggleInfo getToggleInfoByKey(String key) {
        TabToggleDataManager dataManager =
                (TabToggleDataManager) ((TabToggleComponent) component).getDataManager();
        // The one-argument form uses autoReport as isForExpose.
        return dataManager.getToggleInfoByKey(key, ((TabToggleComponentSetting) dataManager.setting).autoReport);
    }
}
