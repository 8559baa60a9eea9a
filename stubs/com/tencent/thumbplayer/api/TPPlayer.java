// Stand-in for the player SDK's player (com.tencent.thumbplayer.api): no decoder or renderer runs.
// It keeps the playback state the app's wrapper (core.Player) drives: a data source, then
// prepareAsync, which opens what the data source names (a file path, a file: URI or an http(s) URL)
// on a worker thread and tells prepared, or the error when it cannot be opened, on the main looper;
// start, pause, stop, reset, release. The position moves only by seekTo, kept within 0..duration;
// reaching the end by a seek while playing completes the playback (or starts over when looping).
// Every medium has durationMs, width and height.
package com.tencent.thumbplayer.api;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class TPPlayer {
    public static final int IDLE = 0;
    public static final int INITIALIZED = 1;
    public static final int PREPARING = 2;
    public static final int PREPARED = 3;
    public static final int STARTED = 4;
    public static final int PAUSED = 5;
    public static final int STOPPED = 6;
    public static final int COMPLETE = 7;
    public static final int RELEASED = 8;
    public static final int ERROR = -1;

    /** The error type told to the error listener; its code is the HTTP status, or -1 when none came. */
    public static final int ERROR_TYPE_SOURCE_OPEN = 1;

    /** Duration and size of every medium opened. */
    public static long durationMs = 60_000L;
    public static int width = 1280;
    public static int height = 720;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int state = IDLE;
    private String dataSource;
    private long positionMs;
    private boolean loopback;
    private boolean mute;
    private float speed = 1f;
    private Surface surface;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private int prepareCount;

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setDataSource(String url) {
        if (state != IDLE) {
            throw new IllegalStateException("setDataSource in state " + state);
        }
        dataSource = url;
        state = INITIALIZED;
    }

    public void prepareAsync() {
        if (state != INITIALIZED && state != STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + state);
        }
        state = PREPARING;
        int prepare = ++prepareCount;
        String source = dataSource;
        new Thread(() -> {
            int errorCode = open(source);
            handler.post(() -> {
                if (state != PREPARING || prepare != prepareCount) {
                    return;
                }
                if (errorCode != 0) {
                    state = ERROR;
                    if (onErrorListener != null) {
                        onErrorListener.onError(this, ERROR_TYPE_SOURCE_OPEN, errorCode);
                    }
                    return;
                }
                state = PREPARED;
                positionMs = 0;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(this);
                }
            });
        }, "TPPlayer-prepare").start();
    }

    /** 0 when the medium can be read, else the HTTP status (-1 when no answer or no such file). */
    private static int open(String source) {
        try {
            if (source.startsWith("http://") || source.startsWith("https://")) {
                HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
                try {
                    int status = connection.getResponseCode();
                    return status / 100 == 2 ? 0 : status;
                } finally {
                    connection.disconnect();
                }
            }
            String path = source.startsWith("file:") ? Uri.parse(source).getPath() : source;
            new FileInputStream(new File(path)).close();
            return 0;
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    public void start() {
        if (state == PREPARED || state == PAUSED || state == COMPLETE || state == STARTED) {
            if (state == COMPLETE) {
                positionMs = 0;
            }
            state = STARTED;
        } else {
            throw new IllegalStateException("start in state " + state);
        }
    }

    public void pause() {
        if (state == STARTED || state == PAUSED) {
            state = PAUSED;
        } else {
            throw new IllegalStateException("pause in state " + state);
        }
    }

    public void stop() {
        if (state != IDLE && state != RELEASED) {
            state = STOPPED;
        }
    }

    public void reset() {
        state = IDLE;
        dataSource = null;
        positionMs = 0;
    }

    public void release() {
        state = RELEASED;
        handler.removeCallbacksAndMessages(null);
    }

    public void seekTo(int positionMs) {
        seekTo(positionMs, 0);
    }

    public void seekTo(int positionMs, int mode) {
        if (state < PREPARED || state > COMPLETE || state == STOPPED) {
            return;
        }
        this.positionMs = Math.max(0, Math.min(positionMs, durationMs));
        if (this.positionMs == durationMs && state == STARTED) {
            if (loopback) {
                this.positionMs = 0;
            } else {
                state = COMPLETE;
                if (onCompletionListener != null) {
                    handler.post(() -> onCompletionListener.onCompletion(this));
                }
            }
        }
    }

    public void setLoopback(boolean loopback) {
        this.loopback = loopback;
    }

    /**
     * startMs and endMs are ignored in this stub: looping always restarts at 0 when a seek reaches
     * the end, while the player SDK loops the span given.
     */
    public void setLoopback(boolean loopback, long startMs, long endMs) {
        this.loopback = loopback;
    }

    public void setOutputMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isOutputMute() {
        return mute;
    }

    /**
     * Only stored in this stub, where position never advances with time, so the ratio has no
     * effect; the player SDK plays at that rate.
     */
    public void setPlaySpeedRatio(float speed) {
        this.speed = speed;
    }

    public float getPlaySpeedRatio() {
        return speed;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public int getState() {
        return state;
    }

    public String getDataSource() {
        return dataSource;
    }

    public long getCurrentPositionMs() {
        return state >= PREPARED && state != RELEASED ? positionMs : 0;
    }

    public long getDurationMs() {
        return state >= PREPARED && state != RELEASED ? durationMs : 0;
    }

    /** All of a prepared medium counts as buffered. */
    public int getBufferPercent() {
        return state >= PREPARED && state != RELEASED ? 100 : 0;
    }

    public int getVideoWidth() {
        return state >= PREPARED && state != RELEASED ? width : 0;
    }

    public int getVideoHeight() {
        return state >= PREPARED && state != RELEASED ? height : 0;
    }

    public interface OnPreparedListener {
        void onPrepared(TPPlayer player);
    }

    public interface OnCompletionListener {
        void onCompletion(TPPlayer player);
    }

    public interface OnErrorListener {
        void onError(TPPlayer player, int errorType, int errorCode);
    }
}
