/*
 * Delivers delayed roll messages to a listener through a Handler bound to the injected data-roll
 * looper, or to the main looper when none is given. sendRollMessageDelayed posts a message only
 * when auto polling is on and the roller is in use. RollHandler holds the roller weakly and passes
 * each message type to the weakly held RollListener, again only while the roller is in use.
 * stopUse removes all pending messages and marks the state stopped, so no further messages are
 * accepted or delivered.
 */
package com.tencent.tab.sdk.core.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.tab.sdk.core.export.injector.log.ITabLog;
import com.tencent.tab.sdk.core.export.injector.thread.ITabThread;

import java.lang.ref.WeakReference;
import java.util.Objects;

import state.BridgeMessage;

/**
 * 数据轮询器
 */
public abstract class DataRoller<Setting extends TabSetting,
        DependInjector extends TabDependInjector,
        ComponentContext extends DataComponent<Setting, DependInjector, EventType,
                EventManager, DataType, DataKey, Data>,
        EventType extends Enum<EventType>,
        EventManager extends ComponentEventManager<Setting, DependInjector, EventType>,
        DataType extends Enum<DataType>,
        DataKey,
        Data> {

    /**
     * 配置
     */
    public final Setting setting;

    /**
     * 日志
     */
    public final ITabLog log;

    /**
     * 线程
     */
    public final ITabThread thread;

    /**
     * 使用状态容器
     */
    public final BridgeMessage useState;

    /**
     * 是否开启自动轮询功能
     */
    public final boolean autoPoll;

    /**
     * 轮询器
     */
    public final Handler handler;

    /**
     * 监听器
     */
    public final WeakReference<RollListener> listener;

    public DataRoller(Setting setting,
                      DependInjector injector,
                      ComponentContext context,
                      RollListener listener) {
        this.setting = setting;
        this.log = injector.getLogImpl();
        this.thread = injector.getThreadImpl();
        // The context is only checked for null; it is not kept.
        Objects.requireNonNull(context);
        this.useState = new BridgeMessage();

        // 判断是否开启自动轮询功能
        autoPoll = setting.autoPoll;
        // 初始化轮询器
        Looper dataRollLooper = thread == null ? null : thread.getDataRollLooper();
        if (dataRollLooper == null) { // 数据轮询线程为空时，使用主线程
            dataRollLooper = Looper.getMainLooper();
        }
        // The handler holds the roller only weakly, so queued messages do not keep the roller
        // alive.
        handler = new RollHandler<>(dataRollLooper, this);

        // 绑定监听器
        this.listener = new WeakReference<>(listener);
    }

    // Log - Start

    public abstract String getLogTag();

    public void log(String message) {
        if (log == null) {
            return;
        }

        String logTag = this.getLogTag();
        String logMessage = ConfigUtils.formatLog(
                setting.environment,
                setting.appKey,
                setting.sceneId,
                setting.guid,
                message
        );
        log.i(logTag, logMessage);
    }

    // Log - End

    // Roll - Start

    /** 触发类型：自动更新 */
    public static final int MessageType_AutoRefresh = 1;

    public static class RollHandler<Setting extends TabSetting, DependInjector extends TabDependInjector,
            ComponentContext extends DataComponent<Setting, DependInjector, EventType,
                    EventManager, DataType, DataKey, Data>, EventType extends Enum<EventType>,
            EventManager extends ComponentEventManager<Setting, DependInjector, EventType>, DataType extends Enum<DataType>, DataKey, Data,
            DataRoller extends com.tencent.tab.sdk.core.impl.DataRoller<Setting, DependInjector, ComponentContext, EventType, EventManager, DataType, DataKey, Data>>
            extends Handler {

        public final WeakReference<DataRoller> dataRollerRef;

        public RollHandler(Looper looper, DataRoller dataRoller) {
            super(looper);

            dataRollerRef = new WeakReference<>(dataRoller);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // A null message, or a roller that has been collected, ends the handling quietly.
            if (msg == null) {
                return;
            }

            DataRoller dataRoller = dataRollerRef.get();
            if (dataRoller == null) {
                return;
            }

            // what carries the type set by obtainMessage in sendRollMessageDelayed.
            int messageType = msg.what;
            callBackOnHandleRollMessage(dataRoller, messageType);
        }

        /**
         * 回调轮询消息
         */
        @SuppressWarnings("all")
        private void callBackOnHandleRollMessage(DataRoller notifier, int messageType) {
            // In-use is checked again at delivery time, so a message that arrives while the roller
            // is not in use is dropped.
            boolean isUsing = notifier.useState.isUsing();
            if (!isUsing) { // 未在使用中
                notifier.log("callBackOnHandleRollMessage-----return by is not using");
                return;
            }

            RollListener listener = notifier.listener.get();
            if (listener == null) {
                return;
            }

            // Runs on the handler's looper thread, so the listener's work, such as DataManager's
            // refresh and reschedule, also runs there.
            listener.onRoll(messageType);
        }

    } // End of Handler

    public interface RollListener {

        /**
         * 监听数据轮询消息
         */
        void onRoll(int rollType);

    }

    /**
     * 发送延迟轮询消息
     */
    public void sendRollMessageDelayed(int messageType, long delayMillis) {
        // 是否是自动轮询
        if (!autoPoll) { // 手动
            // In manual mode no roll is ever posted, so the polling chain never starts.
            log("sendRollMessageDelayed-----return by is not auto poll");
            return;
        }

        if (!useState.isUsing()) { // 未在使用中
            log("sendRollMessageDelayed-----return by is not using");
            return;
        }

        // obtainMessage sets what to messageType, which handleMessage reads back as the roll type.
        Message message = handler.obtainMessage(messageType);
        handler.sendMessageDelayed(message, delayMillis);

        log("sendRollMessageDelayed-----delayMillis = " + delayMillis);
    }

    // Roll - End

    // UseState - Start

    /**
     * 停止使用：移除轮询消息并变更状态
     */
    public void stopUse() {
        synchronized (useState) {
            boolean isCalledStopUse = useState.isCalledStopUse();
            if (isCalledStopUse) { // 已经被调用过
                log("stopUse-----return by isCalledStopUse");
                return;
            }

            // A null token removes every callback and message on this handler, not only roll
            // messages.
            handler.removeCallbacksAndMessages(null);

            useState.stopUse();
            log("stopUse-----finish");
        }
    }

    // UseState - End
}
