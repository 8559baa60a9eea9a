package creativemaybeno.wakelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pigeon.DartSide.call;
import static pigeon.DartSide.error;
import static pigeon.DartSide.result;

import android.app.Activity;
import android.view.WindowManager;

import io.flutter.embedding.engine.FlutterEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import wakelock.WakelockMessages;

/** Dart keeps the screen on through "dev.flutter.pigeon.WakelockApi.*", set up by the wakelock plug-in. */
@RunWith(RobolectricTestRunner.class)
public class WakelockPluginTest {
    @Test
    public void toggleKeepsTheActivityScreenOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlutterEngine engine = new FlutterEngine(activity);
        WakelockMessages.ToggleMessage on = new WakelockMessages.ToggleMessage();
        on.enable = true;

        Object withoutActivity = call(engine, "dev.flutter.pigeon.WakelockApi.toggle", WakelockMessages.WakelockCodec.INSTANCE, on);
        engine.getPlugins().attachToActivity(activity, null);
        result(call(engine, "dev.flutter.pigeon.WakelockApi.toggle", WakelockMessages.WakelockCodec.INSTANCE, on));
        Object enabled = result(call(engine, "dev.flutter.pigeon.WakelockApi.isEnabled", WakelockMessages.WakelockCodec.INSTANCE));

        assertEquals("NoActivityException", error(withoutActivity).get("code"));
        assertTrue(((WakelockMessages.IsEnabledMessage) enabled).enabled);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }
}
