// Stand-in for the wakelock Flutter plug-in's creativemaybeno.wakelock.Wakelock: keeps the screen on
// through the foreground activity's window flag FLAG_KEEP_SCREEN_ON.
package creativemaybeno.wakelock;

import android.app.Activity;
import android.view.WindowManager;

import wakelock.WakelockMessages;

public class Wakelock implements WakelockMessages.WakelockApi {
    Activity activity;

    @Override
    public void toggle(WakelockMessages.ToggleMessage msg) {
        if (activity == null) {
            throw new NoActivityException();
        }
        if (Boolean.TRUE.equals(msg.enable)) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public WakelockMessages.IsEnabledMessage isEnabled() {
        if (activity == null) {
            throw new NoActivityException();
        }
        WakelockMessages.IsEnabledMessage message = new WakelockMessages.IsEnabledMessage();
        message.enabled = (activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
        return message;
    }
}
