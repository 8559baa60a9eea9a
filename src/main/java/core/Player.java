package core;

import android.content.Context;
import android.os.Looper;
import android.view.Surface;

import app.videoinfo.VideoInfo;
import app.vinfo2.EventListeners;

import com.tencent.thumbplayer.api.TPPlayer;

import logging.Logger;

/**
 * The app's player over the player SDK. Its state is the one the channels report: 3 opening,
 * 4 prepared, 5 playing, 6 paused, 7 complete, 8 stopped, 9 error, 0 idle. The opener sets 3 to 6
 * (PlayerInstance.setState); the player itself sets 7, 8, 9 and 0. A vid is resolved to its play
 * URL by the video-info request before the SDK opens it.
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

    public Player() {
        player.setOnPreparedListener(sdk -> {
            if (startPositionMs > 0) {
                sdk.seekTo((int) startPositionMs);
            }
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(this);
            }
        });
        player.setOnCompletionListener(sdk -> state = 7);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void configure(int minBufferMs, int maxBufferMs, int retryCount, int retryIntervalSec) {
        this.minBufferMs = minBufferMs;
        this.maxBufferMs = maxBufferMs;
        this.retryCount = retryCount;
        this.retryIntervalSec = retryIntervalSec;
    }

    public void open(Context context, VideoInfo videoInfo, long startPositionMs, PlayOptions options) {
        if (videoInfo.sourceType != 1) {
            openUrl(videoInfo.getUrl(), startPositionMs);
            return;
        }
        EventListeners fetcher = new EventListeners(context, Looper.getMainLooper());
        fetcher.loader.listener = new EventListeners.VideoInfoCallback() {
            @Override
            public void onSuccess(VideoInfo resolved) {
                openUrl(resolved.getUrl(), startPositionMs);
            }

            @Override
            public void onError(VideoInfo request, int eventCode, int errorCode, String message) {
                Logger.error(TAG, "video info of " + request.vid + " failed: " + errorCode + " " + message);
                state = 9;
            }
        };
        fetcher.requestVideoInfo(videoInfo);
    }

    private void openUrl(String url, long startPositionMs) {
        try {
            player.setDataSource(url);
            this.startPositionMs = startPositionMs;
            player.prepareAsync();
        } catch (IllegalStateException e) {
            Logger.error(TAG, e, "open " + url);
            state = 9;
        }
    }

    /** Reads the video size the SDK found. */
    public void refresh() {
        videoWidth = player.getVideoWidth();
        videoHeight = player.getVideoHeight();
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
        state = 8;
    }

    public void reset() {
        player.reset();
        state = 0;
    }

    public void release() {
        player.release();
        state = 0;
    }

    public void seekTo(int positionMs) {
        player.seekTo(positionMs);
    }

    public void seekTo(int positionMs, int mode) {
        player.seekTo(positionMs, mode);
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
}
