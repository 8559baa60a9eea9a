/*
 * Keeps the dialog pop counter as a preference, shared through a singleton that Holder.instance
 * builds on first use. StrategyResponseHandler resets the counter to zero for each accepted
 * strategy.
 */
package app.upgrade;

import prefs.PreferenceItem;

// 记录弹窗显示次数的单例类
public class DialogPopupState {
    public PreferenceItem dialogPopTime = new PreferenceItem("dialog_pop_time", Integer.valueOf(0));

    private DialogPopupState() {
        // 上次显示时间的偏好项，不保留引用
        new PreferenceItem("dialog_last_show_time", Long.valueOf(0L));
    }

    public static class Holder {
        public static DialogPopupState instance = new DialogPopupState();
    }
}
