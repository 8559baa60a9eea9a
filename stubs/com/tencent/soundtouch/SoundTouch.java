package com.tencent.soundtouch;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

/**
 * Stand-in for the SoundTouch native library's Java wrapper (tempo, pitch and speed change of an
 * audio file), which needs the device-side .so. Written from the calls of
 * com.tencent.flutter_sound_touch.FlutterSoundTouchPlugin, for 16-bit PCM WAV files: tempo
 * (duration over tempo, pitch kept) by overlap-add stretching, speed (duration and pitch) by
 * resampling, pitch (a rate, 1 = unchanged; duration kept) by both. The output is a WAV of the
 * input's format with a header for its new length. A missing input, one that is not such a WAV,
 * or an output that cannot be written fails with an error string.
 */
public class SoundTouch {
    private static final int RIFF = 0x46464952, WAVE = 0x45564157, FMT = 0x20746d66, DATA = 0x61746164;
    private static String lastError = "";

    public float tempo = 1f;
    public float pitch = 1f;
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
        byte[] wav;
        try {
            wav = Files.readAllBytes(new File(inputFile).toPath());
        } catch (IOException e) {
            lastError = "Can't open file " + inputFile;
            return -1;
        }
        ByteBuffer in = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        int channels = 0, rate = 0, bits = 0, data = -1, length = 0;
        if (wav.length >= 12 && in.getInt(0) == RIFF && in.getInt(8) == WAVE) {
            for (int at = 12; at + 8 <= wav.length && in.getInt(at + 4) >= 0; at += 8 + ((in.getInt(at + 4) + 1) & ~1)) {
                if (in.getInt(at) == FMT && in.getInt(at + 4) >= 16 && in.getShort(at + 8) == 1) {
                    channels = in.getShort(at + 10);
                    rate = in.getInt(at + 12);
                    bits = in.getShort(at + 22);
                } else if (in.getInt(at) == DATA) {
                    data = at + 8;
                    length = Math.min(in.getInt(at + 4), wav.length - data);
                    break;
                }
            }
        }
        if (bits != 16 || channels < 1 || rate < 1 || data < 0) {
            lastError = "Not a 16-bit PCM WAV file: " + inputFile;
            return -1;
        }
        float[][] samples = new float[channels][length / 2 / channels];
        for (int i = 0; i < samples[0].length; i++) {
            for (int c = 0; c < channels; c++) {
                samples[c][i] = in.getShort(data + 2 * (i * channels + c));
            }
        }
        samples = resample(stretch(samples, tempo / pitch, rate), pitch * speed);

        int bytes = samples[0].length * channels * 2;
        ByteBuffer out = ByteBuffer.allocate(44 + bytes).order(ByteOrder.LITTLE_ENDIAN);
        out.putInt(RIFF).putInt(36 + bytes).putInt(WAVE).putInt(FMT).putInt(16).putShort((short) 1)
                .putShort((short) channels).putInt(rate).putInt(rate * channels * 2).putShort((short) (channels * 2))
                .putShort((short) 16).putInt(DATA).putInt(bytes);
        for (int i = 0; i < samples[0].length; i++) {
            for (int c = 0; c < channels; c++) {
                out.putShort((short) Math.max(-32768, Math.min(32767, Math.round(samples[c][i]))));
            }
        }
        try {
            Files.write(new File(outputFile).toPath(), out.array());
            return 0;
        } catch (IOException e) {
            lastError = "Can't open file " + outputFile;
            return -1;
        }
    }

    /**
     * Length over factor, pitch kept: 40 ms Hann frames at half-frame hops, each read near its
     * place in the input where it best continues the frame before (WSOLA).
     */
    private static float[][] stretch(float[][] x, double factor, int rate) {
        if (factor == 1) {
            return x;
        }
        int n = x[0].length, size = Math.max(2, rate / 25 & ~1), hop = size / 2, seek = hop / 2;
        float[][] y = new float[x.length][(int) Math.round(n / factor)];
        int from = 0;
        for (int k = 0; k * hop < y[0].length; k++) {
            int target = (int) Math.max(0, Math.min(Math.round(k * hop * factor), n - size)), best = target;
            double bestScore = Double.NEGATIVE_INFINITY;
            for (int at = Math.max(0, target - seek); k > 0 && at <= Math.min(target + seek, n - size); at++) {
                double score = 0;
                for (int j = 0; j < hop && from + hop + j < n; j++) {
                    score += x[0][at + j] * x[0][from + hop + j];
                }
                if (score > bestScore) {
                    bestScore = score;
                    best = at;
                }
            }
            from = best;
            for (int j = 0; j < size && k * hop + j < y[0].length && best + j < n; j++) {
                // the first frame's rising half stands alone: full weight
                double w = k == 0 && j < hop ? 1 : 0.5 - 0.5 * Math.cos(2 * Math.PI * j / size);
                for (int c = 0; c < x.length; c++) {
                    y[c][k * hop + j] += (float) (w * x[c][best + j]);
                }
            }
        }
        return y;
    }

    /** Played ratio times faster: length over ratio, pitch times ratio (linear interpolation). */
    private static float[][] resample(float[][] x, double ratio) {
        if (ratio == 1) {
            return x;
        }
        int n = x[0].length;
        float[][] y = new float[x.length][(int) Math.round(n / ratio)];
        for (int i = 0; i < y[0].length; i++) {
            double at = i * ratio;
            int a = Math.min((int) at, n - 1), b = Math.min(a + 1, n - 1);
            for (int c = 0; c < x.length; c++) {
                y[c][i] = (float) (x[c][a] + (x[c][b] - x[c][a]) * (at - (int) at));
            }
        }
        return y;
    }

    public void close() {
    }

    public static String getErrorString() {
        return lastError;
    }
}
