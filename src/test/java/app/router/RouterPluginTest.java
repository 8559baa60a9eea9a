package app.router;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The "t_router" channel, called from Dart. */
@RunWith(RobolectricTestRunner.class)
public class RouterPluginTest {

    @Test
    public void dartGetsThePlatformVersion() {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        List<Object> replies = new ArrayList<>();
        MethodChannel dart = new MethodChannel(engine.getDartExecutor().getDartMessenger(), "t_router");
        MethodChannel.Result collect = new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                replies.add(result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                replies.add("error " + errorCode);
            }

            @Override
            public void notImplemented() {
                replies.add("notImplemented");
            }
        };

        dart.invokeMethod("getPlatformVersion", null, collect);
        dart.invokeMethod("getBatteryLevel", null, collect);

        List<Object> expected = new ArrayList<>();
        expected.add("Android " + Build.VERSION.RELEASE);
        expected.add("notImplemented");
        assertEquals(expected, replies);
    }
}
