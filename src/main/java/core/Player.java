/*
 * Wraps one TPPlayer and turns its prepared, completion and error callbacks into the app's state
 * codes and listeners, while a PlayStats report is fed for each open. open builds a fresh report,
 * then either opens the URL at once or, for source type 1, first fetches video info and opens the
 * resolved URL from its callback. The start position is kept until the SDK reports prepared and is
 * then applied as a seek. Seeks, stop, reset and completion are mirrored into the report whenever
 * one exists.
 */
package core;

import android.content.Context;
import android.os.Looper;
import android.view.Surface;

import app.videoinfo.VideoInfo;
import app.vinfo2.EventListeners;

import com.tencent.thumbplayer.api.TPPlayer;

import logging.Logger;

import player.stats.PlayStats;

/**
 * The app's player over the player SDK. Its state is the one the channels report: 3 opening,
 * 4 prepared, 5 playing, 6 paused, 7 complete, 8 stopped, 9 error, 0 idle. The opener sets 3 to 6
 * (PlayerInstance.setState); the player itself sets 7, 8 and 9, which it tells its state listener
 * (the opener's setState), and 0. A vid is resolved to its play URL by the video-info request
 * before the SDK opens it.
 */
public class Player {
    private static final String TAG = "Player";
    public final TPPlayer player = new TPPlayer();
    public int state;
    public int videoWidth;
    public int videoHeight;
    public int minBufferMs;
    public int maxBufferMs;
    public int retryCount;
    public int retryIntervalSec;
    private long startPositionMs;
    private OnPreparedListener onPreparedListener;
    private OnStateChangedListener onStateChangedListener;
    /** The quality report of the medium opened last; null before the first open. */
    public PlayStats reportListener;

    public Player() {
        // Applies the start position stored by openUrl once the source is prepared; a position of
        // 0 or less skips the seek and plays from the beginning.
        player.setOnPreparedListener(sdk -> {
            if (startPositionMs > 0) {
                sdk.seekTo((int) startPositionMs);
            }
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(this);
            }
        });
        player.setOnCompletionListener(sdk -> {
            setState(7);
            if (reportListener != null) {
                reportListener.onComplete();
            }
        });
        player.setOnErrorListener((sdk, errorType, errorCode) -> {
            Logger.error(TAG, "player error " + errorType + " " + errorCode + " on " + sdk.getDataSource());
            setState(9);
        });
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        onStateChangedListener = listener;
    }

    /**
     * Only completion, errors and stop go through here and reach the state listener; reset and
     * release write 0 directly and tell no one.
     */
    private void setState(int state) {
        this.state = state;
        if (onStateChangedListener != null) {
            onStateChangedListener.onStateChanged(state);
        }
    }

    public void configure(int minBufferMs, int maxBufferMs, int retryCount, int retryIntervalSec) {
        this.minBufferMs = minBufferMs;
        this.maxBufferMs = maxBufferMs;
        this.retryCount = retryCount;
        this.retryIntervalSec = retryIntervalSec;
    }

    public void open(Context context, VideoInfo videoInfo, long startPositionMs, PlayOptions options) {
        // A new report replaces the previous one on every open, before the URL is known, so calls
        // made while video info is still pending report into it.
        reportListener = new PlayStats();
        reportListener.initSession(this, 0);
        reportListener.data.vid = videoInfo.vid;
        // Source type 1 is a vid that must be resolved first; every other type is opened as if it
        // already held a playable URL.
        if (videoInfo.sourceType != 1) {
            openUrl(videoInfo, startPositionMs);
            return;
        }
        // Callbacks come through the main looper; success opens the resolved info, failure logs
        // and moves the state to 9 without opening anything.
        EventListeners fetcher = new EventListeners(context, Looper.getMainLooper());
        fetcher.loader.listener = new EventListeners.VideoInfoCallback() {
            @Override
            public void onSuccess(VideoInfo resolved) {
                openUrl(resolved, startPositionMs);
            }

            @Override
            public void onError(VideoInfo request, int eventCode, int errorCode, String message) {
                Logger.error(TAG, "video info of " + request.vid + " failed: " + errorCode + " " + message);
                setState(9);
            }
        };
        fetcher.requestVideoInfo(videoInfo);
    }

    private void openUrl(VideoInfo videoInfo, long startPositionMs) {
        String url = videoInfo.getUrl();
        reportListener.data.url = url;
        reportListener.data.duration = videoInfo.mediaInfo.duration;
        reportListener.data.fileSize = videoInfo.mediaInfo.fileSize;
        try {
            player.setDataSource(url);
            // The start position is stored only after setDataSource succeeds, so a failed open
            // leaves the previous value untouched.
            this.startPositionMs = startPositionMs;
            player.prepareAsync();
        } catch (IllegalStateException e) {
            Logger.error(TAG, e, "open " + url);
            setState(9);
        }
    }

    /** Reads the video size the SDK found. */
    public void refresh() {
        // These cached copies are what getVideoWidth and getVideoHeight return, so both read 0
        // until refresh is first called.
        videoWidth = player.getVideoWidth();
        videoHeight = player.getVideoHeight();
    }

    public void start() {
        player.start();
        // Marks that playback began; before the first open there is no report and nothing is
        // recorded.
        if (reportListener != null) {
            reportListener.data.hadStart = true;
        }
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
        // State 8 and its listener come before the report's onStop.
        setState(8);
        if (reportListener != null) {
            reportListener.onStop();
        }
    }

    public void reset() {
        // The report is reset before the SDK, and the state drops to 0 without notifying the state
        // listener.
        if (reportListener != null) {
            reportListener.reset();
        }
        player.reset();
        state = 0;
    }

    public void release() {
        player.release();
        state = 0;
    }

    public void seekTo(int positionMs) {
        // Reporting runs before the SDK seek so the current position it reads is the one before
        // the jump.
        onSeek(positionMs);
        player.seekTo(positionMs);
    }

    public void seekTo(int positionMs, int mode) {
        onSeek(positionMs);
        player.seekTo(positionMs, mode);
    }

    private void onSeek(int positionMs) {
        if (reportListener != null) {
            // The target is clamped to 0..duration only for the report: a seek to 90000 in a 60000
            // ms medium reports 60000, while the SDK still receives 90000.
            reportListener.onSeek(getCurrentPositionMs(), Math.max(0, Math.min(positionMs, getDurationMs())));
        }
    }

    public void setLoopback(boolean loopback) {
        player.setLoopback(loopback);
    }

    public void setLoopback(boolean loopback, int startPositionMs, int endPositionMs) {
        player.setLoopback(loopback, startPositionMs, endPositionMs);
    }

    public void setOutputMute(Boolean mute) {
        player.setOutputMute(mute);
    }

    public void setPlaySpeedRatio(float ratio) {
        player.setPlaySpeedRatio(ratio);
    }

    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    public int getState() {
        return state;
    }

    public long getCurrentPositionMs() {
        return player.getCurrentPositionMs();
    }

    public long getDurationMs() {
        return player.getDurationMs();
    }

    public int getBufferPercent() {
        return player.getBufferPercent();
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public interface OnPreparedListener {
        void onPrepared(Player player);
    }

    public interface OnStateChangedListener {
        void onStateChanged(int state);
    }
}
