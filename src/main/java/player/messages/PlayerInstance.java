package player.messages;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import app.download.OfflineDownloader;

import audio.AudioFocusManager;

import core.Player;

import io.flutter.plugin.common.EventChannel;
import io.flutter.view.TextureRegistry;

import java.util.HashMap;
import java.util.Map;

import player.events.EventQueue;

import plugin.bridge.EventAdapter;

/**
 * One player of the Flutter side: the app's player drawing into a Flutter texture, its audio focus,
 * its offline downloads, and its events, which go to Dart on the player's own event channel.
 */
public class PlayerInstance {
    public final Context context;
    public final EventChannel eventChannel;
    public final TextureRegistry.SurfaceTextureEntry surfaceTextureEntry;
    public final EventQueue eventSink = new EventQueue();
    public final Player mediaPlayer = new Player();
    public final AudioFocusManager audioFocusManager;
    public final OfflineDownloader downloader;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public Surface surface;
    public boolean prepared;

    public PlayerInstance(Context context, EventChannel eventChannel,
            TextureRegistry.SurfaceTextureEntry surfaceTextureEntry) {
        this.context = context;
        this.eventChannel = eventChannel;
        this.surfaceTextureEntry = surfaceTextureEntry;
        // Set before anything can post an event, so Dart's listen reaches this queue.
        eventChannel.setStreamHandler(eventSink);
        mediaPlayer.setOnPreparedListener(new EventAdapter(this, 0));
        mediaPlayer.setOnStateChangedListener(this::setState);
        audioFocusManager = new AudioFocusManager(context, focusChange -> {
            // Only a regain of focus is passed to Dart; other focus changes send nothing.
            if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("event", "onAudioFocusPlay");
                sendEvent(map);
            }
        });
        downloader = new OfflineDownloader(context, 0);
        // Download events go the same way as the player's own, through sendEvent.
        downloader.callback = new DownloadEventBridge(this);
    }

    /** The state the channels report; Dart is told of each change. */
    public void setState(int state) {
        // Stored before Dart is told, so a query made after the event sees the new state.
        mediaPlayer.state = state;
        HashMap<String, Object> map = new HashMap<>();
        map.put("event", "onStateChanged");
        map.put("state", state);
        sendEvent(map);
    }

    /** Queues the event for Dart on the main thread; after dispose it is dropped. */
    public void sendEvent(Map<String, Object> map) {
        // Because the queue is only touched inside this post, every access to it runs on the main
        // thread.
        mainHandler.post(() -> {
            // Events that run after dispose are dropped. The flush then finds no sink and does
            // nothing.
            if (!eventSink.done) {
                eventSink.events.add(map);
            }
            eventSink.flush();
        });
    }

    public void dispose() {
        // The player and the download thread stop first. quitSafely still runs the download
        // messages already queued.
        mediaPlayer.release();
        downloader.handlerThread.quitSafely();
        if (surface != null) {
            surface.release();
        }
        surfaceTextureEntry.release();
        // Marking the queue done before the flush ends the stream after the events already queued.
        // Events posted later are dropped by sendEvent.
        eventSink.done = true;
        eventSink.flush();
        eventChannel.setStreamHandler(null);
    }
}
