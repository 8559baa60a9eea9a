/*
 * Writes a one-second WAV tone and asks the plug-in over the "flutter_sound_touch" channel to
 * process it with tempo 1.5 and pitch 2.0, then measures the output's length and frequency. It
 * then reuses the same arguments with an input that is not a WAV and with a missing input. Each
 * time it expects a String answer that names the file.
 */
package com.tencent.flutter_sound_touch;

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
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineGroup;
import io.flutter.plugin.common.MethodChannel;

/** "flutter_sound_touch" processFile from Dart, on an engine that got the app's plug-ins from the registrant: a WAV's tempo and pitch change. */
@RunWith(RobolectricTestRunner.class)
public class SoundTouchChannelTest {

    /**
     * Sends one call and polls up to 2000 times, idling the main looper and sleeping 5 ms each
     * time, about 10 s in all. It returns "unanswered" if no reply came, "error " plus the code on
     * error, or otherwise the success value.
     */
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
    public void processFileChangesTempoAndPitchAndABadOrMissingInputAnswersTheError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FlutterEngine engine = new FlutterEngineGroup(app).createAndRunDefaultEngine(app);
        MethodChannel dart = new MethodChannel(engine.getDartExecutor().getDartMessenger(), "flutter_sound_touch");
        File in = new File(app.getFilesDir(), "voice.wav");
        File out = new File(app.getFilesDir(), "voice_fast.wav");
        // 1 s of a 440 Hz tone: 16-bit mono PCM at 8000 Hz
        ByteBuffer wav = ByteBuffer.allocate(44 + 16000).order(ByteOrder.LITTLE_ENDIAN);
        // Header fields in order: RIFF size 36 + 16000, fmt chunk size 16, PCM format 1, 1
        // channel, 8000 Hz, byte rate 8000 × 2 = 16000, block align 2, 16 bits, then a data chunk
        // of 16000 bytes.
        wav.put("RIFF".getBytes()).putInt(36 + 16000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(16000);
        for (int i = 0; i < 8000; i++) {
            wav.putShort((short) (10000 * Math.sin(2 * Math.PI * 440 * i / 8000)));
        }
        Files.write(in.toPath(), wav.array());
        Map<String, Object> args = new HashMap<>();
        args.put("inputFile", in.getPath());
        args.put("outputFile", out.getPath());
        args.put("tempo", 1.5);
        args.put("pitch", 2.0);

        assertEquals(null, processFile(dart, args));
        // a third shorter (tempo 1.5), an octave higher (pitch 2)
        ByteBuffer result = ByteBuffer.wrap(Files.readAllBytes(out.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        // Offset 40 holds the data chunk size; at 2 bytes a sample, frames is that size halved,
        // and the size must equal the file length minus the 44-byte header.
        int frames = result.getInt(40) / 2;
        assertEquals(result.capacity() - 44, result.getInt(40));
        assertEquals(8000 / 1.5, frames, 1);
        int rising = 0;
        for (int i = 1; i < frames; i++) {
            // Offset 42 + 2i is sample i - 1 and 44 + 2i is sample i, so this counts upward zero
            // crossings, one per cycle; cycles × 8000 / frames gives the frequency, expected to be
            // 880 Hz within 44 Hz.
            rising += result.getShort(42 + 2 * i) < 0 && result.getShort(44 + 2 * i) >= 0 ? 1 : 0;
        }
        assertEquals(880, rising * 8000.0 / frames, 880 * 0.05);

        Files.write(in.toPath(), new byte[]{1, 2, 3, 4});
        Object notWav = processFile(dart, args);
        assertTrue(String.valueOf(notWav), notWav instanceof String && ((String) notWav).contains("voice.wav"));
        args.put("inputFile", new File(app.getFilesDir(), "missing.wav").getPath());
        Object error = processFile(dart, args);
        assertTrue(String.valueOf(error), error instanceof String && ((String) error).contains("missing.wav"));
    }
}
