package com.tencent.soundtouch;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the SoundTouch native library's Java wrapper (tempo, pitch and speed change of an
 * audio file), which needs the device-side .so. Written from the calls of
 * com.tencent.flutter_sound_touch.FlutterSoundTouchPlugin: it keeps the settings and writes the
 * output file as a copy of the input (no audio processing); a missing input fails with an error
 * string.
 */
public class SoundTouch {
    private static String lastError = "";

    public float tempo = 1f;
    public float pitch = 0f;
    public float speed = 1f;

    public void setTempo(float tempo) {
        this.tempo = tempo;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int processFile(String inputFile, String outputFile) {
        try (InputStream in = new FileInputStream(inputFile); OutputStream out = new FileOutputStream(outputFile)) {
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            return 0;
        } catch (IOException e) {
            lastError = "Can't open file " + (new File(inputFile).exists() ? outputFile : inputFile);
            return -1;
        }
    }

    public void close() {
    }

    public static String getErrorString() {
        return lastError;
    }
}
