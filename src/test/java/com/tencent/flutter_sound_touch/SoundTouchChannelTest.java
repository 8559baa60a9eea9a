package com.tencent.flutter_sound_touch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineGroup;
import io.flutter.plugin.common.MethodChannel;

/** "flutter_sound_touch" processFile from Dart, on an engine that got the app's plug-ins from the registrant. */
@RunWith(RobolectricTestRunner.class)
public class SoundTouchChannelTest {

    private static Object processFile(MethodChannel dart, Map<String, Object> args) throws InterruptedException {
        Object[] answer = {"unanswered"};
        dart.invokeMethod("processFile", args, new MethodChannel.Result() {
            public void success(Object result) { answer[0] = result; }
            public void error(String code, String message, Object details) { answer[0] = "error " + code; }
            public void notImplemented() { answer[0] = "notImplemented"; }
        });
        for (int i = 0; i < 2000 && "unanswered".equals(answer[0]); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return answer[0];
    }

    @Test
    public void processFileWritesTheOutputAndAMissingInputAnswersTheError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FlutterEngine engine = new FlutterEngineGroup(app).createAndRunDefaultEngine(app);
        MethodChannel dart = new MethodChannel(engine.getDartExecutor().getDartMessenger(), "flutter_sound_touch");
        File in = new File(app.getFilesDir(), "voice.wav");
        File out = new File(app.getFilesDir(), "voice_fast.wav");
        Files.write(in.toPath(), new byte[]{1, 2, 3, 4});
        Map<String, Object> args = new HashMap<>();
        args.put("inputFile", in.getPath());
        args.put("outputFile", out.getPath());
        args.put("tempo", 1.5);
        args.put("pitch", 2.0);

        assertEquals(null, processFile(dart, args));
        assertArrayEquals(new byte[]{1, 2, 3, 4}, Files.readAllBytes(out.toPath()));

        args.put("inputFile", new File(app.getFilesDir(), "missing.wav").getPath());
        Object error = processFile(dart, args);
        assertTrue(String.valueOf(error), error instanceof String && ((String) error).contains("missing.wav"));
    }
}
